/*
 * Shows one praise entry, passed in as JSON under the 'myPraise' Intent extra, with its title as
 * the header and its description as the body. The edit icon opens AddEditPraiseFragment as a
 * dialog with that same JSON string and registers this activity as its listener. A positive result
 * from the dialog closes the screen, and a negative one leaves it open.
 */
package com.norrerix.promises.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.fragment.AddEditPraiseFragment;
import com.norrerix.promises.listeners.DialogActionListener;

public class ViewPraiseReportActivity extends AppCompatActivity implements DialogActionListener {
    static final String TAG = "ViewPraiseReportActivity";
    private ImageView ivEdit;
    private ImageView ivBack;
    private TextView tvPraise;
    private TextView tv_header;
    private Context mContext;
    private Activity mActivity;
    private MyPraise myPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initFunctionality();
        initListener();

    }

    private void initVariable() {
        mContext = getApplicationContext();
        mActivity = this;
        // Gson rebuilds the entry from the JSON text only to fill the views; the edit dialog below
        // gets the original string, not this object.
        myPraise = new Gson().fromJson(getIntent().getStringExtra("myPraise"), MyPraise.class);
    }

    private void initView() {
        setContentView(R.layout.activity_view_praise_report);
        tv_header=findViewById(R.id.tv_header);
        tvPraise=findViewById(R.id.tv_promise);
        ivBack=findViewById(R.id.ivBack);
        ivEdit=findViewById(R.id.ivEdit);
    }

    private void initFunctionality() {
        tv_header.setText(myPraise.getTitle());
        tvPraise.setText(myPraise.getDescription());
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the raw extra, so the dialog edits exactly the JSON this screen was
                // opened with.
                AddEditPraiseFragment addEditPraiseFragment = AddEditPraiseFragment.newInstance(getIntent().getStringExtra("myPraise"));
                addEditPraiseFragment.setListener(ViewPraiseReportActivity.this);
                addEditPraiseFragment.show(getSupportFragmentManager(), "addDialog");
            }
        });
    }

    @Override
    public void positiveBtn() {
        finish();
    }

    @Override
    public void negativeBtn() {

    }
}
