/*
 * Holds the state tied to one MaquiagemItem: a view, a handler, a face, a float array of points,
 * an index, a count and an enabled flag, each reached through a plain getter and setter. Only
 * item, points, index, count and enabled go into a Parcel. View, handler and face are left out, so
 * a copy rebuilt from a parcel has them null until they are set again. The Parcel constructor must
 * read values in the same order that writeToParcel writes them.
 */
package com.elvalia.maquiagem.model;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvalia.maquiagem.layout.MaquiagemView;

public class MaquiagemModel implements Parcelable {

    public MaquiagemView view;
    public MaquiagemItem item;

    public Handler handler;
    public Face face;

    public int count;
    public int index;
    public float[] points;

    public boolean enabled;

    public MaquiagemModel() {
    }

    /**
     * Sets only the handler, so every other field keeps its default of null, 0 or false.
     */
    public MaquiagemModel(Handler handler) {
        this.handler = handler;
    }

    public MaquiagemModel(MaquiagemItem item) {
        this.item = item;
    }

    public float[] getPoints() {
        return points;
    }

    public MaquiagemView getView() {
        return view;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Face getFace() {
        return face;
    }

    public Handler getHandler() {
        return handler;
    }

    public MaquiagemItem getItem() {
        return item;
    }

    public void setFace(Face face) {
        this.face = face;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public void setIndex(int index) {

        this.index = index;
    }

    public void setItem(MaquiagemItem item) {
        this.item = item;
    }

    public void setView(MaquiagemView view) {
        this.view = view;
    }

    /************************ PARCEL ************************/

    public MaquiagemModel(Parcel in) {
        // The read order is item, points, index, count, enabled, matching writeToParcel; changing
        // the order on one side only makes every later field read the wrong bytes.
        this.item = in.readParcelable(MaquiagemItem.class.getClassLoader());
        this.points = in.createFloatArray();
        this.index = in.readInt();
        this.count = in.readInt();
        // enabled travels as a byte of 1 or 0, and any nonzero byte reads back as true.
        this.enabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeParcelable(this.item, flag);
        dest.writeFloatArray(this.points);
        dest.writeInt(this.index);
        dest.writeInt(this.count);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

    /**
     * Android finds CREATOR by this exact field name when rebuilding instances, and
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<MaquiagemModel> CREATOR = new Parcelable.Creator<MaquiagemModel>() {
        @Override
        public MaquiagemModel createFromParcel(Parcel source) {
            return new MaquiagemModel(source);
        }

        @Override
        public MaquiagemModel[] newArray(int size) {
            return new MaquiagemModel[size];
        }
    };
}
