/*
 * Carries one installed app's package name and label, and is Parcelable so that a list of them can
 * cross a binder. writeToParcel and CREATOR must keep the same field order: package name first,
 * then label.
 */
package com.elrorex.devgetter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app as TesManager.getAppInfos returns it: its package name and its label.
 */
public class AppInfo implements Parcelable {
    private final String packageName;
    private final String label;

    public AppInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, which matches the write order; swapping
            // the two fields on either side would swap name and label.
            return new AppInfo(in.readString(), in.readString());
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
