package com.elvalia.homepagelib.stories.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep link targets for the home page stories. Each subclass has no fields and is shared through
 * its INSTANCE, so targets can be compared with == after unparcelling.
 */
public abstract class DeepLinkData implements Parcelable {
  /**
   * The parcel format is a single int marker. The class is rebuilt as the shared INSTANCE, never
   * as a new object.
   */
  public static final class SpiralDeepLinkData extends DeepLinkData {
    public static final SpiralDeepLinkData INSTANCE;
    /**
     * Parcelable looks up a public static field with exactly the name CREATOR, so renaming it
     * breaks unparcelling.
     */
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      // No file descriptors are written, so the flags are 0.
      return 0;
    }

    static {
      // INSTANCE is assigned before CREATOR exists, so createFromParcel can never return a null
      // INSTANCE.
      SpiralDeepLinkData instance = new SpiralDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          // This reads the one int written by writeToParcel. A nonzero value gives INSTANCE and 0
          // gives null. Reader and writer must stay at one int each, or later values in the same
          // parcel are read from the wrong offset.
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          // Typed array of the requested size with every slot null, as Parcelable expects.
          return new SpiralDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // Only a marker is written, because the object carries no state. Writing 0 here would make
      // createFromParcel return null.
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class BackgroundDeepLinkData extends DeepLinkData {
    public static final BackgroundDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      BackgroundDeepLinkData instance = new BackgroundDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new BackgroundDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class MotionDeepLinkData extends DeepLinkData {
    public static final MotionDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      MotionDeepLinkData instance = new MotionDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? MotionDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new MotionDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class StickerDeepLinkData extends DeepLinkData {
    public static final StickerDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      StickerDeepLinkData instance = new StickerDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new StickerDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class BlurDeepLinkData extends DeepLinkData {
    public static final BlurDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      BlurDeepLinkData instance = new BlurDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new BlurDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class DripDeepLinkData extends DeepLinkData {
    public static final DripDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      DripDeepLinkData instance = new DripDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? DripDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new DripDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class ShapeDeepLinkData extends DeepLinkData {
    public static final ShapeDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      ShapeDeepLinkData instance = new ShapeDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new ShapeDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class CollageDeepLinkData extends DeepLinkData {
    public static final CollageDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      CollageDeepLinkData instance = new CollageDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new CollageDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class EditDeepLinkData extends DeepLinkData {
    public static final EditDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      EditDeepLinkData instance = new EditDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new EditDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class MirrorDeepLinkData extends DeepLinkData {
    public static final MirrorDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      MirrorDeepLinkData instance = new MirrorDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? MirrorDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new MirrorDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Same one-int parcel scheme and shared INSTANCE as SpiralDeepLinkData.
   */
  public static final class PortraitDeepLinkData extends DeepLinkData {
    public static final PortraitDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      PortraitDeepLinkData instance = new PortraitDeepLinkData();
      INSTANCE = instance;
      Creator creator = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? PortraitDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new PortraitDeepLinkData[size];
        }
      };
      CREATOR = creator;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
}
