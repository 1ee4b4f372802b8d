/*
 * Shows a promise with its scripture reference, plus a fixed meditation text in which the
 * references Joshua 1:8 and Psalms 1:2 can be tapped. Each tap opens CommonDialogFragment with
 * that reference and its passage. All the work happens in onCreate: the text is wrapped in a
 * SpannableString, and each ClickableSpan is set over the range that AppUtils.startEndPosition
 * finds for its reference. LinkMovementMethod is then installed so that touches reach the spans.
 */
package com.norrerix.promises.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norrerix.promises.R;
import com.norrerix.promises.fragment.CommonDialogFragment;
import com.norrerix.promises.utils.AppUtils;

public class ViewPromiseActivity extends AppCompatActivity {
    private TextView tvPromise,tv_header;
    private TextView tvMeditatingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_promise);
        tvMeditatingText = findViewById(R.id.tvMeditatingText);
        tvPromise = findViewById(R.id.tv_promise);
        tv_header = findViewById(R.id.tv_header);
        String promiseValue = getIntent().getStringExtra("promise");
        String spiritualReference = getIntent().getStringExtra("spiritualreference");
        tv_header.setText(getString(R.string.meditation_on_my_promise));
        // Puts the reference on its own line in parentheses. For example, the promise 'Fear not'
        // with the reference 'Isaiah 41:10' shows as 'Fear not' above '(Isaiah 41:10)'.
        tvPromise.setText(promiseValue+"\n("+spiritualReference+")");

        String value = getResources().getString(R.string.meditating_on_God);

        SpannableString span = new SpannableString(value);

        ClickableSpan firstClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("Joshua 1:8","This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.");
                commonDialogFragment.show(getSupportFragmentManager(),"showdetails");
                view.invalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (tvMeditatingText.isPressed()) {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                    ds.setUnderlineText(true);
                } else {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                }
                tvMeditatingText.invalidate();
            }
        };
        ClickableSpan secondClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("Psalms 1:2","But his delight is in the law of the LORD; and in his law doth he meditate day and night.");
                commonDialogFragment.show(getSupportFragmentManager(),"showdetails");
                view.invalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Same styling as the first span, so both references look alike.
                super.updateDrawState(ds);
                if (tvMeditatingText.isPressed()) {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                    ds.setUnderlineText(true);
                } else {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                }
                tvMeditatingText.invalidate();
            }
        };


        // A transparent highlight stops the TextView from painting a colored block over a span
        // while it is tapped.
        tvMeditatingText.setHighlightColor(Color.TRANSPARENT);
        // startEndPosition returns a map keyed 'startingPosition' and 'endingPosition', and it is
        // called twice per span, once for each end. The spans line up only if the string resource
        // contains each reference text exactly as written here.
        span.setSpan(firstClick, AppUtils.startEndPosition(value,"Joshua 1:8").get("startingPosition"),
                AppUtils.startEndPosition(value,"Joshua 1:8").get("endingPosition"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(secondClick, AppUtils.startEndPosition(value,"Psalms 1:2").get("startingPosition"),
                AppUtils.startEndPosition(value,"Psalms 1:2").get("endingPosition"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMeditatingText.setText(span);
        // Without LinkMovementMethod the ClickableSpans would still be drawn, but their onClick
        // would never be called.
        tvMeditatingText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Public, with a single View parameter, which is the signature an android:onClick attribute in
     * a layout requires.
     */
    public void back(View view) {
        finish();
    }
}
