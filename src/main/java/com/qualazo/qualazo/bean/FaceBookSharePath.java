/*
 * Carries one file path string as a Parcelable: writeToParcel writes the path, and CREATOR
 * rebuilds the object through the protected Parcel constructor.
 */
package com.qualazo.qualazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceBookSharePath implements Parcelable {
	private String path;

	/**
	 * Leaves path null until setPath is called; writeString and readString carry a null across as
	 * well.
	 */
	public FaceBookSharePath(){}
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.path);
	}

	/**
	 * Reads the one string that writeToParcel wrote; both sides must change together if fields are
	 * added.
	 */
	protected FaceBookSharePath(Parcel in) {
		this.path = in.readString();
	}
	public static final Creator<FaceBookSharePath> CREATOR = new Creator<FaceBookSharePath>() {
		@Override
		public FaceBookSharePath createFromParcel(Parcel source) {
			return new FaceBookSharePath(source);
		}

		@Override
		public FaceBookSharePath[] newArray(int size) {
			return new FaceBookSharePath[size];
		}
	};
}
