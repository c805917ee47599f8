/*
 * Searches fault-solution entries by keyword, lists them, and opens a detail screen for a tapped
 * entry. A click on the search view hides the keyboard and posts the keyword through
 * ConnNetworkUtils.request. The callback stores the returned entries in the shared field list and
 * installs a fresh MyAdapter. The adapter and the item click handler both read list, so a tapped
 * row maps to the entry it displays. The progress bar is shown in onBefore and hidden in onAfter
 * around each request.
 */
package com.lorvirex.inongji.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.FialureTypeInfo;
import com.lorvirex.inongji.domain.FialureTypeResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;

import java.util.List;

import okhttp3.Request;

public class LibraryActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etKeywords;
    private ImageView ivClear;
    private TextView ivSearch;
    private ListView lvResults;
    private RelativeLayout rlMain;
    /**
     * Latest successful result set. It is null until the first search returns data, and each new
     * result replaces it rather than being merged, so MyAdapter and ItemClickEvent index the same
     * entries.
     */
    private List<FialureTypeResultInfo.DataEntity> list;
    private ProgressBar progressBar;
    /**
     * Kept so that a newer message can cancel the previous toast instead of waiting behind it.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // initView must run before initListener, which attaches listeners to the views that
        // initView looks up.
        initView();
        initListener();
    }

    public void initView() {
        etKeywords = (EditText) findViewById(R.id.et_input_keywords);
        ivSearch = (TextView) findViewById(R.id.iv_search);
        ivClear = (ImageView) findViewById(R.id.image2);
        lvResults = (ListView) findViewById(R.id.listview);
        lvResults.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消边缘回弹效果
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void initListener() {
        ivSearch.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        lvResults.setOnItemClickListener(new ItemClickEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rlMain.getWindowToken(), 0);

                // Wraps the raw text in percent signs: typing "pump" sends "%pump%", and an empty
                // box sends "%%".
                String questionDescription = "%" + etKeywords.getText().toString() + "%";
                FialureTypeInfo info = new FialureTypeInfo();
                info.setQuestiondescription(questionDescription);
                ConnNetworkUtils.request(AddressConstants.GET_FAULE_TYPE, info, new ConnNetworkUtils.SubCallback<FialureTypeResultInfo>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(FialureTypeResultInfo response, int id) {
                        // A null or unsuccessful response changes nothing, so the previous results
                        // and adapter stay on screen.
                        if(response != null && response.isIsSuccess()){
                            if(response.getData() != null){
                                // The field is assigned before the adapter is created because
                                // MyAdapter reads list on every call rather than holding its own
                                // copy.
                                list = response.getData();
                                MyAdapter adapter = new MyAdapter();
                                lvResults.setAdapter(adapter);
                            }else{
                                // Cancelling first keeps repeated empty searches from queuing
                                // several identical toasts.
                                if(mToast != null){
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(LibraryActivity.this, "未查询到相关解决方案", Toast.LENGTH_SHORT);
                                mToast.show();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Hides the bar that onBefore showed for this request.
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.image2:
                // Only the input is cleared. The shown results stay until a search finds something.
                etKeywords.setText("");
                break;

        }
    }

    /**
     * Adapter over the activity's list field. getCount and getItem read it live, so it must be
     * non-null while attached; onResponse sets the adapter only after assigning a non-null list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public FialureTypeResultInfo.DataEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Rows are recycled. A new row is inflated, and its two text views are cached in a
            // ViewHolder tag, only when no convertView is offered. Otherwise the cached holder is
            // reused and findViewById is skipped.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = View.inflate(LibraryActivity.this, R.layout.item_library, null);

                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_title_values = (TextView) convertView.findViewById(R.id.tv_title_values);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Appends a full-width colon to the type, so a type "Engine" shows as "Engine：" beside
            // its description.
            viewHolder.tv_title.setText(String.format("%s：", getItem(position).getQuestionType()));
            viewHolder.tv_title_values.setText(getItem(position).getQuestionDescription());
            return convertView;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView tv_title_values;
        }
    }

    //给条目添加点击事件，获取ID，实现跳转
    private class ItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position comes straight from the ListView and indexes the same list the adapter
            // displays.
            FialureTypeResultInfo.DataEntity currQuestion = list.get(position);
            int QuestionId = currQuestion.getQuestionId();
            String AnswerDescription = currQuestion.getAnswerDescription();
            String questionDescription = currQuestion.getQuestionDescription();
            Log.d("LibraryActivity", "" + QuestionId);

            /**
             * 跳转到解决方案详情界面
             */

            Intent intent = new Intent(LibraryActivity.this, LibraryDetailActivity.class);
            Log.d("LibraryActivity", "intent跳转");
            // These three keys must match the names LibraryDetailActivity reads in initData, or
            // the detail screen receives defaults.
            intent.putExtra("QuestionId", QuestionId);
            intent.putExtra("AnswerDescription", AnswerDescription);
            intent.putExtra("QuestionDescription", questionDescription);
            Log.d("LibraryActivity", "activity跳转");
            startActivity(intent);
            Log.d("LibraryActivity", "activity跳转成功");
        }
    }

}
