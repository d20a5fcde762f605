/*
 * Marks one of a fixed set of deep-link targets, as one stateless singleton per nested final
 * subclass of an abstract Parcelable base. Each subclass writes only the int 1 to a parcel, and
 * its CREATOR turns any nonzero int back into the shared INSTANCE and a zero into null. Because
 * reading returns INSTANCE rather than a new object, a value that has crossed a Bundle or Intent
 * still compares equal with == as well as instanceof.
 */
package com.elvalia.homepagelib.stories.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class DeepLinkData implements Parcelable {
  /**
   * Has no fields, so a single shared INSTANCE can stand for every Spiral link.
   */
  public static final class SpiralDeepLinkData extends DeepLinkData {
    public static final SpiralDeepLinkData INSTANCE;
    /**
     * Android finds the creator through this public static field named CREATOR; it is a raw
     * Creator, hence the Object return types below.
     */
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      // Zero: the parcel holds no file descriptors.
      return 0;
    }

    static {
      // Created once at class initialization, before CREATOR is assigned.
      INSTANCE = new SpiralDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          // writeToParcel stores 1, which maps back to INSTANCE; a 0 read here yields null
          // instead.
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          // Returns a typed array of the requested size whose slots are all null.
          return new SpiralDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // The 1 is the whole payload; flags are not used.
      parcel.writeInt(1);
    }
  }
  /**
   * Same layout as the Spiral type; only the class identity carries meaning.
   */
  public static final class BackgroundDeepLinkData extends DeepLinkData {
    public static final BackgroundDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new BackgroundDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          // Any nonzero value, such as 1 or -1, restores INSTANCE.
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new BackgroundDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // The written int must stay nonzero, or createFromParcel returns null for this type.
      parcel.writeInt(1);
    }
  }
  /**
   * Has the default public constructor, so new MotionDeepLinkData() is a different object from
   * INSTANCE until it is parceled and read back.
   */
  public static final class MotionDeepLinkData extends DeepLinkData {
    public static final MotionDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new MotionDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          // Refers to INSTANCE through the class name, the same field an unqualified reference
          // would reach.
          return in.readInt() != 0 ? MotionDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new MotionDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // Exactly one int is written and one read, which keeps later values in a shared parcel
      // aligned.
      parcel.writeInt(1);
    }
  }
  public static final class StickerDeepLinkData extends DeepLinkData {
    public static final StickerDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new StickerDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          // Reads one int from the current parcel position; a parcel holding 1 gives INSTANCE and
          // advances by one int.
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new StickerDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  /**
   * Blur links carry no parameters; only the subclass type distinguishes them.
   */
  public static final class BlurDeepLinkData extends DeepLinkData {
    public static final BlurDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new BlurDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          // For example, newArray(3) gives three null BlurDeepLinkData slots.
          return new BlurDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  public static final class DripDeepLinkData extends DeepLinkData {
    public static final DripDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new DripDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? DripDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new DripDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // Only the marker is written, so a field added to this class would not survive parceling
      // unless written here and read in createFromParcel.
      parcel.writeInt(1);
    }
  }
  /**
   * Writes nothing that varies per object, so all Shape values are interchangeable.
   */
  public static final class ShapeDeepLinkData extends DeepLinkData {
    public static final ShapeDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new ShapeDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new ShapeDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  public static final class CollageDeepLinkData extends DeepLinkData {
    public static final CollageDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new CollageDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          // A zero read yields null rather than an exception, so a Collage value read from a
          // parcel may be null.
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new CollageDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  public static final class EditDeepLinkData extends DeepLinkData {
    public static final EditDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      // The only instance CREATOR returns.
      INSTANCE = new EditDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new EditDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
    }
  }
  public static final class MirrorDeepLinkData extends DeepLinkData {
    public static final MirrorDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new MirrorDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? MirrorDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          return new MirrorDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // Marker kept at 1 to match the nonzero test in createFromParcel.
      parcel.writeInt(1);
    }
  }
  public static final class PortraitDeepLinkData extends DeepLinkData {
    public static final PortraitDeepLinkData INSTANCE;
    public static final Creator CREATOR;

    @Override
    public int describeContents() {
      return 0;
    }

    static {
      INSTANCE = new PortraitDeepLinkData();
      CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
          return in.readInt() != 0 ? PortraitDeepLinkData.INSTANCE : null;
        }

        @Override
        public final Object[] newArray(int size) {
          // Typed as PortraitDeepLinkData[] so arrays read from a parcel keep their element type.
          return new PortraitDeepLinkData[size];
        }
      };
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // Writes the same single-int payload as every other subclass; the CREATOR used on reading
      // decides the type.
      parcel.writeInt(1);
    }
  }
}
