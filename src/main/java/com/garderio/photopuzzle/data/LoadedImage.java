/*
 * Holds one image's id, selection flag, path, modified-date text and thumbnail, and moves them
 * through an Android Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.garderio.photopuzzle.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class LoadedImage implements Parcelable {
	public long id;
	public Boolean select;
	public String path;
	public String modifiedDate;
	public Bitmap ThumbnailsBitmap;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		// writeValue records the value's type along with it, so a null select survives the trip
		// and readValue returns a Boolean.
		parcel.writeValue(select);
		parcel.writeString(path);
		parcel.writeString(modifiedDate);
		parcel.writeParcelable(ThumbnailsBitmap, 0);
	}

	/**
	 * Reads in exactly the order writeToParcel writes: long, value, string, string, parcelable.
	 * Changing one side alone misreads every later field.
	 */
	public LoadedImage(Parcel parcel) {
		id = parcel.readLong();
		select = (Boolean) parcel.readValue(ClassLoader.getSystemClassLoader());
		path = parcel.readString();
		modifiedDate = parcel.readString();
		ThumbnailsBitmap = parcel.readParcelable(ClassLoader.getSystemClassLoader());
	}
	public LoadedImage() {
		 
	}

	public static final Parcelable.Creator<LoadedImage> CREATOR = new Parcelable.Creator<LoadedImage>() {
		public LoadedImage createFromParcel(Parcel parcel) {
			return new LoadedImage(parcel);
		}

		public LoadedImage[] newArray(int size) {
			return new LoadedImage[size];
		}
	};
	

}
