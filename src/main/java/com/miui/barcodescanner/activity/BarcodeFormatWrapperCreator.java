package com.miui.barcodescanner.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the int code BarcodeFormatWrapper writes. formatOf then formatCodeOf gives the same
 * code for every value, 0 included (0 maps to UPC_E, which maps back to 0).
 */
class BarcodeFormatWrapperCreator implements Parcelable.Creator<BarcodeFormatWrapper> {

  @Override
  public BarcodeFormatWrapper createFromParcel(Parcel source) {
    return new BarcodeFormatWrapper(BarcodeFormatWrapper.formatOf(source.readInt()));
  }

  @Override
  public BarcodeFormatWrapper[] newArray(int size) {
    return new BarcodeFormatWrapper[size];
  }
}
