package com.privenex.share.format;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conditional format rule chosen in the conditional format screens ("key_sheet_cf_data"):
 * its group (type) and entry (index), the values typed for it and its text.
 * SheetDataHelper.applyFormat turns it into a rule of the engine.
 */
public final class CfAction implements Parcelable {
    public int type = -1;
    public int index = -1;
    public int value;
    public int extraValue;
    public String text = "";

    public CfAction() {
    }

    private CfAction(Parcel in) {
        type = in.readInt();
        index = in.readInt();
        value = in.readInt();
        extraValue = in.readInt();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(index);
        dest.writeInt(value);
        dest.writeInt(extraValue);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<CfAction> CREATOR = new Parcelable.Creator<CfAction>() {
        @Override
        public CfAction createFromParcel(Parcel in) {
            return new CfAction(in);
        }

        @Override
        public CfAction[] newArray(int size) {
            return new CfAction[size];
        }
    };
}
