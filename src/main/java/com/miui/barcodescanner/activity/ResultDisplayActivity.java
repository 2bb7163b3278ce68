package com.miui.barcodescanner.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.miui.barcodescanner.R;
import com.scanner.encoding.BarcodeEncoder;

public class ResultDisplayActivity extends Activity {

  /**
   * Ten slots, filled in fixed order by populateFields; display and copy order follow these
   * indexes.
   */
  private ContactField[] contactFields = new ContactField[10];
  private ResultParser resultParser;

  /**
   * Copies the string to the clipboard.
   */
  void copyToClipboard(String text) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = android.content.ClipData.newPlainText("msg", text);
    clipboard.setPrimaryClip(clip);
    Toast.makeText(this, getResources().getString(R.string.copy_succeed),
            Toast.LENGTH_SHORT).show();
  }

  /**
   * Requires resultParser to be set first, since name and title patterns depend on vCard or
   * MECARD.
   */
  private void populateFields(int type) {
    Resources resources = getResources();
    contactFields[0] = new ContactField(this, resources.getString(R.string.name),
            StructuredName.CONTENT_ITEM_TYPE, resultParser.getNamePattern());
    contactFields[1] = new ContactField(this, resources.getString(R.string.nickname),
            Nickname.CONTENT_ITEM_TYPE, ResultParser.NICKNAME_PATTERN);
    contactFields[2] = new ContactField(this, resources.getString(R.string.phone),
            Phone.CONTENT_ITEM_TYPE, ResultParser.TEL_PATTERN);
    contactFields[3] = new ContactField(this, resources.getString(R.string.company),
            Organization.CONTENT_ITEM_TYPE, ResultParser.ORG_PATTERN);
    contactFields[4] = new ContactField(this, resources.getString(R.string.email), Email.CONTENT_ITEM_TYPE,
            ResultParser.EMAIL_PATTERN);
    contactFields[5] = new ContactField(this, resources.getString(R.string.address),
            StructuredPostal.CONTENT_ITEM_TYPE, ResultParser.ADR_PATTERN);
    contactFields[6] = new ContactField(this, resources.getString(R.string.note), Note.CONTENT_ITEM_TYPE,
            ResultParser.NOTE_PATTERN);
    contactFields[7] = new ContactField(this, resources.getString(R.string.web),
            Website.CONTENT_ITEM_TYPE, ResultParser.URL_PATTERN);
    // Title and birthday have no contacts MIME type, so an empty string is stored.
    contactFields[8] = new ContactField(this, resources.getString(R.string.title), "",
            resultParser.getTitlePattern());
    contactFields[9] = new ContactField(this, resources.getString(R.string.birthday), "",
            ResultParser.BDAY_PATTERN);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result_display);

    Intent intent = this.getIntent();
    String result = intent.getStringExtra("result");
    Bundle bundle = intent.getExtras();
    // Type codes come from ResultTypeDetector: 0 URL, 1 vCard, 2 MECARD, anything else plain text.
    int type = bundle.getInt(CaptureActivity.TYPE_KEY);
    int format = bundle.getInt("barcode");
    // Round-trips through formatOf, so code 0 becomes UPC_E and isKnownFormat below turns true;
    // ResultDisplayActivity must not rely on it to reject unknown formats.
    BarcodeFormatWrapper wrapper = new BarcodeFormatWrapper(
            BarcodeFormatWrapper.formatOf(format));

    View color_layout = findViewById(R.id.barcode_background);
    LinearLayout list = (LinearLayout) findViewById(R.id.cardItems);
    TextView barcode_url = (TextView) findViewById(R.id.url);
    TextView barcode_msg = (TextView) findViewById(R.id.msg);
    TextView tv = (TextView) findViewById(R.id.bottom_button_text);

    // 2: MECARD contact, 1: vCard
    if (type == 2 || type == 1) {
      // set background color
      color_layout.setBackgroundResource(R.drawable.barcode_background_blue);

      // set card info
      resultParser = ResultParser.parse(result, type);
      // Only types 1 and 2 reach here, so parse returns a non-null parser.
      populateFields(type);
      int size = contactFields.length;

      for (int i = 0; i < size; i++) {
        contactFields[i].value = resultParser
                .extractValue(contactFields[i].pattern);
      }

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < size; i++) {
        // Empty values are skipped, so only fields present in the card show and are copied.
        if (!TextUtils.isEmpty(contactFields[i].value)) {
          View view = getLayoutInflater().inflate(R.layout.contact_item_view, null);
          list.addView(view);
          TextView label = (TextView) view.findViewById(R.id.lable);
          TextView text = (TextView) view.findViewById(R.id.text);
          label.setText(contactFields[i].label);
          text.setText(contactFields[i].value);
          // Builds "label:value" lines for the copy-all button, one per shown field.
          sb.append(contactFields[i].label).append(":").append(
                  contactFields[i].value).append("\n");
        }
      }

      // hid url and msg totally
      barcode_url.setVisibility(View.GONE);
      barcode_msg.setVisibility(View.GONE);

      // set copy button to copy all
      tv.setBackgroundResource(R.drawable.copy);
      tv.setText(R.string.copy);
      tv.setOnClickListener(new CopyAllListener(this, sb));

    } else if (type == 0) {
      // URL: set background color
      color_layout.setBackgroundResource(R.drawable.barcode_background_green);
      barcode_url.setText(result);

      // hid card info and msg totally
      list.setVisibility(View.GONE);
      barcode_msg.setVisibility(View.GONE);

      // set copy button to copy result
      tv.setBackgroundResource(R.drawable.copy);
      tv.setText(R.string.copy);
      tv.setOnClickListener(new CopyTextListener(this, result));

    } else {
      // background color
      color_layout.setBackgroundResource(R.drawable.barcode_background_gray);
      // Strips every "TEXT:" from the displayed text, while the copy button still copies the raw
      // result.
      String shownText = result.replace("TEXT:", "");
      barcode_msg.setText(shownText);

      // hid card info and url totally
      list.setVisibility(View.GONE);
      barcode_url.setVisibility(View.GONE);

      // set copy button to copy result
      tv.setBackgroundResource(R.drawable.copy);
      tv.setText(R.string.copy);
      tv.setOnClickListener(new CopyRawTextListener(this, result));
    }

    // title layout to set onClickListener
    View titleLayout = findViewById(R.id.title_layout);
    titleLayout.setOnClickListener(new BackPressListener(this));

    // barcode image
    ImageView barcode_image = (ImageView) findViewById(R.id.barcode);
    // text shown when no barcode image is drawn
    TextView barcode_comment = (TextView) findViewById(R.id.barcode_comment);

    if (wrapper.isKnownFormat()) {
      try {
        // Re-encodes the decoded text as an image of the same format, sized qr_size in pixels.
        barcode_image.setImageBitmap(BarcodeEncoder.encodeAsBitmap(result,
                (int) getResources().getDimension(R.dimen.qr_size),
                wrapper.getFormat()));
        barcode_comment.setVisibility(View.INVISIBLE);
      }

      catch (WriterException e) {
        barcode_image.setVisibility(View.INVISIBLE);
      }
    } else {
      barcode_image.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
    // Starts a fresh scanner task before this activity finishes, so back returns to scanning
    // instead of the previous screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    startActivity(intent);
    super.onBackPressed();
  }
}
