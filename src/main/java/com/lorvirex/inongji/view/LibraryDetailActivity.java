/*
 * Shows one fault question and its answer, both taken from the extras that LibraryActivity puts on
 * the launching intent; initView must run before initData, which fills the two text views.
 */
package com.lorvirex.inongji.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.lorvirex.inongji.R;

public class LibraryDetailActivity extends AppCompatActivity {

    private TextView tvContent;
    private TextView tvQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_detail);
        initView();
        initData();
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
    }

    private void initData() {
        int questionId = getIntent().getIntExtra("QuestionId", 0);
        String AnswerDescription = getIntent().getStringExtra("AnswerDescription");
        String questionDescription = getIntent().getStringExtra("QuestionDescription");
        Log.d("test", "获取到的" + questionId);
        Log.d("test", "获取到的" + AnswerDescription);
        //替换字符串中的英文空格
        AnswerDescription = AnswerDescription.replace(" ", "").replaceAll("\\n", "\\\n\\\n");

        tvContent.setText(AnswerDescription);

        tvQuestion.setText(questionDescription);
    }
}
