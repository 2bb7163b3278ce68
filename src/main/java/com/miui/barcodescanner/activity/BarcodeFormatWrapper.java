package com.miui.barcodescanner.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;

/**
 * Wraps a BarcodeFormat as an int code so it can travel in a Parcel or a Bundle extra; code 0
 * means a format outside the nine supported ones.
 */
public class BarcodeFormatWrapper implements Parcelable {

  private int formatCode;

  public static int formatCodeOf(BarcodeFormat format) {
    return format.equals(BarcodeFormat.QR_CODE) ? 1 : format
            .equals(BarcodeFormat.CODE_128) ? 2 : format.equals(BarcodeFormat.CODE_39) ? 3 : format
            .equals(BarcodeFormat.CODE_93) ? 4 : format.equals(BarcodeFormat.EAN_13) ? 5 : format
            .equals(BarcodeFormat.EAN_8) ? 6 : format.equals(BarcodeFormat.UPC_EAN_EXTENSION) ? 7
            : format.equals(BarcodeFormat.UPC_A) ? 8 : format.equals(BarcodeFormat.ITF) ? 9 : 0;
  }

  /**
   * Inverse of formatCodeOf for codes 1 to 9; any other code, including 0, maps to UPC_E, so
   * formatOf(formatCodeOf(x)) round-trips only for the nine listed formats.
   */
  public static BarcodeFormat formatOf(int formatCode) {
    return formatCode == 1 ? BarcodeFormat.QR_CODE : (formatCode == 2) ? BarcodeFormat.CODE_128 : (formatCode == 3) ? BarcodeFormat.CODE_39 : formatCode == 4 ? BarcodeFormat.CODE_93 : formatCode == 5 ? BarcodeFormat.EAN_13 : formatCode == 6 ? BarcodeFormat.EAN_8 : formatCode == 7 ? BarcodeFormat.UPC_EAN_EXTENSION : formatCode == 8 ? BarcodeFormat.UPC_A : formatCode == 9 ? BarcodeFormat.ITF
            : BarcodeFormat.UPC_E;
  }

  private BarcodeFormatWrapper(int formatCode) {
    this.formatCode = formatCode;
  }

  /**
   * Check this before getFormat, since an unknown code still yields UPC_E rather than null.
   */
  public Boolean isKnownFormat() {
    return (formatCode != 0);
  }

  public BarcodeFormat getFormat() {
    return formatOf(formatCode);
  }

  public BarcodeFormatWrapper(BarcodeFormat format) {
    this.formatCode = formatCodeOf(format);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.formatCode);
  }

  public static final Parcelable.Creator<BarcodeFormatWrapper> CREATOR = new BarcodeFormatWrapperCreator();
}
