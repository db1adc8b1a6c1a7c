/*
 * Shows a leaderboard with total, task and game boards, a toggle between the current and previous
 * period, and a button to claim a top-rank award. The chosen board is stored in type and sent with
 * each request. One response fills both period lists, the award list, the money and tab visibility
 * flags, and the claim button state. The period toggle only swaps the contents of mData between
 * the stored lists. The adapter holds mData and mMoneyData by reference, so refilling them in
 * place and notifying is enough to redraw. ranktype decides which explanation dialog the rank icon
 * opens.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingListAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.RankingListInfo;
import com.pellatro.moa.millionsofallies.entity.WeekBean;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.TimeUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle;
    private MyListView mListView;
    private TextView tvZong;
    private TextView tvTask;
    private TextView tvGame;
    private View lineZong;
    private View lineTask;
    private View lineGame;
    //type等于0查看总榜
    //type等于1查看任务榜
    private int type = 3;
    /**
     * The list the adapter displays. It is cleared and refilled in place and never reassigned, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<WeekBean> mData;
    private RankingListAdapter adapter;
    private TextView tvBenZhou;
    private TextView tvShangZhou;
    /**
     * This-period and last-period lists kept from the last response, so the toggle can swap mData
     * without a new request. Both are empty until the first successful load.
     */
    private ArrayList<WeekBean> thisWeekGold = new ArrayList<>();
    /**
     * Both fields are replaced by the response's lists on each load. mData receives their entries
     * through addAll rather than sharing either list.
     */
    private ArrayList<WeekBean> lastWeekGold = new ArrayList<>();
    /**
     * Award rows shared with the adapter, cleared and refilled on every successful load.
     */
    private ArrayList<RankingListInfo.RankingListData.AwardBean> mMoneyData;
    private TextView tvMoney;
    /**
     * Server flag. 0 hides the money text and the task and game tabs, 1 shows them, and any other
     * value leaves their visibility unchanged.
     */
    private int haveGold;
    private ScrollView mScrollView;
    private TextView tvLq;
    private DialogUtil loadDialog;
    private View alTask;
    private View alGame;

    //是根据任务榜还是游戏榜排名来显示详情样式
    //如果是游戏榜则排名图标下面显示今日的时间
    //如果是任务榜则显示本周的时间-周一到周日
    private int ranktype = 1;

    //初始化
    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    //控件初始化
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mListView = findViewById(R.id.lv);
        tvZong = findViewById(R.id.tv_zong);
        tvTask = findViewById(R.id.tv_task);
        tvGame = findViewById(R.id.tv_game);
        lineZong = findViewById(R.id.line_zong);
        lineTask = findViewById(R.id.line_task);
        lineGame = findViewById(R.id.line_game);
        tvBenZhou = findViewById(R.id.tv_benzhou);
        tvShangZhou = findViewById(R.id.tv_shangzhou);
        tvMoney = findViewById(R.id.tv_money);
        mScrollView = findViewById(R.id.scrollView);
        tvLq = findViewById(R.id.tv_lq);
        alTask = findViewById(R.id.al_task);
        alGame = findViewById(R.id.al_game);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // On API 23 and above, the layout extends under the status bar and the status-bar icons
        // turn dark, which suits the transparent head area set just above.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //数据初始化
    private void initData() {
        tvTitle.setText("排行榜");
        // Both lists must exist before the adapter is built, because the adapter keeps these
        // references.
        mData = new ArrayList<>();
        mMoneyData = new ArrayList<>();
        adapter = new RankingListAdapter(mContext, mData, mMoneyData);
        mListView.setAdapter(adapter);
        //网络请求
        getData();
    }

    //控件监听
    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);

        findViewById(R.id.al_zong).setOnClickListener(this);
        findViewById(R.id.al_task).setOnClickListener(this);
        findViewById(R.id.al_game).setOnClickListener(this);

        tvBenZhou.setOnClickListener(this);
        tvShangZhou.setOnClickListener(this);
        tvLq.setOnClickListener(this);
        findViewById(R.id.iv_icon).setOnClickListener(this);
    }

    private void getData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        // The board type is sent as a string, for example "3" on the first load.
        map.put("type", "" + type);
        OkGoUtil.post(mContext, WebSite.GET_TOP, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Both lists are cleared before parsing, so a response without data shows an empty
                // board.
                mData.clear();
                mMoneyData.clear();
                RankingListInfo rankingListInfo = new Gson().fromJson(result, RankingListInfo.class);
                // When data is missing, the adapter is refreshed with the cleared lists and the
                // stored period lists keep their old contents.
                if (rankingListInfo.getData() == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                RankingListInfo.RankingListData data = rankingListInfo.getData();
                // The stored lists are replaced so the toggle swaps between this board's lists.
                // The current period is what gets displayed after a load, which matches the
                // styling set by returnLastWeek.
                thisWeekGold = data.getThisWeekGold();
                lastWeekGold = data.getLastWeekGold();
                ArrayList<RankingListInfo.RankingListData.AwardBean> topAward = data.getTopAward();

                haveGold = data.getHaveGold();
                // The adapter gets the flag too, so rows can follow the same rule as the money
                // column.
                adapter.setHaveGold(haveGold);
                if (haveGold == 0) {
                    tvMoney.setVisibility(View.GONE);
                    alTask.setVisibility(View.INVISIBLE);
                    alGame.setVisibility(View.INVISIBLE);
                } else if (haveGold == 1) {
                    tvMoney.setVisibility(View.VISIBLE);
                    alTask.setVisibility(View.VISIBLE);
                    alGame.setVisibility(View.VISIBLE);
                }


                mMoneyData.addAll(topAward);

                mData.addAll(thisWeekGold);
                adapter.notifyDataSetChanged();

                // topGold 0 greys out and disables the claim button, 1 colours and enables it, and
                // any other value keeps the previous state.
                int topGold = data.getTopGold();
                if (topGold == 0) {
                    tvLq.setBackgroundColor(getResources().getColor(R.color.line_color));
                    tvLq.setTextColor(getResources().getColor(R.color.button_uncheck));
                    tvLq.setEnabled(false);
                } else if (topGold == 1) {
                    tvLq.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                    tvLq.setTextColor(getResources().getColor(R.color.main_text_color));
                    tvLq.setEnabled(true);
                }

                // Returns the scroll view to the top after each reload.
                mScrollView.smoothScrollTo(0, 0);
            }

            // Both failure callbacks are empty. The previous board's rows stay on screen even
            // though type and the tab highlight have already changed.
            @Override
            public void onException(String result) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    //将顶部的总榜,任务榜,游戏榜恢复成没有被选中的状态
    private void setDefaultView() {
        // Sets all three board tabs to grey text with a hidden underline.
        tvZong.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineZong.setVisibility(View.INVISIBLE);

        tvTask.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineTask.setVisibility(View.INVISIBLE);

        tvGame.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineGame.setVisibility(View.INVISIBLE);
    }

    //点击某个榜单时修改当前被选中的榜单样式
    private void changeView(int id) {
        // Resets every tab first so only the clicked one ends up highlighted. Task and game also
        // relabel the period toggle as week or day, while total keeps whatever labels the previous
        // board set.
        setDefaultView();
        if (id == R.id.al_zong) {
            tvZong.setTextColor(getResources().getColor(R.color.text_color_black));
            lineZong.setVisibility(View.VISIBLE);
        } else if (id == R.id.al_task) {
            tvTask.setTextColor(getResources().getColor(R.color.text_color_black));
            lineTask.setVisibility(View.VISIBLE);

            tvBenZhou.setText("本周");
            tvShangZhou.setText("上周");
        } else if (id == R.id.al_game) {
            tvGame.setTextColor(getResources().getColor(R.color.text_color_black));
            lineGame.setVisibility(View.VISIBLE);

            tvBenZhou.setText("今日");
            tvShangZhou.setText("昨日");
        }
    }

    //点击监听的方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.left_back:
                finish();
                break;
            //总榜布局
            case R.id.al_zong:
                // The guard skips the work when the active board is tapped again. type is updated
                // before getData so the request carries the new board.
                if (type != 0) {
                    changeView(R.id.al_zong);
                    returnLastWeek();
                    type = 0;
                    getData();
                }
                break;
            //任务榜布局
            case R.id.al_task:
                if (type != 1) {
                    changeView(R.id.al_task);
                    returnLastWeek();
                    type = 1;
                    // The task board uses the weekly explanation dialog.
                    ranktype = 2;
                    getData();
                }
                break;
            //游戏榜布局
            case R.id.al_game:
                if (type != 3) {
                    changeView(R.id.al_game);
                    returnLastWeek();
                    type = 3;
                    // The game board uses the daily explanation dialog.
                    ranktype = 1;
                    getData();
                }
                break;
            // Swaps the lists locally without a request.
            case R.id.tv_benzhou:
                tvBenZhou.setTextColor(getResources().getColor(R.color.text_color_black));
                tvShangZhou.setTextColor(getResources().getColor(R.color.button_uncheck));
                tvBenZhou.setBackgroundResource(R.drawable.ranging_check_left);
                tvShangZhou.setBackgroundResource(R.drawable.ranging_normal_right);
                // Refills from the stored list that the last load saved.
                mData.clear();
                mData.addAll(thisWeekGold);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_shangzhou:
                tvBenZhou.setTextColor(getResources().getColor(R.color.button_uncheck));
                tvShangZhou.setTextColor(getResources().getColor(R.color.text_color_black));
                tvBenZhou.setBackgroundResource(R.drawable.ranging_normal_right);
                tvShangZhou.setBackgroundResource(R.drawable.ranging_check_left);
                // Shows the previous period from the stored list. An empty list yields an empty
                // board.
                mData.clear();
                mData.addAll(lastWeekGold);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_lq:
                // The claim request is sent for the current board type.
                getReward();
                break;
            case R.id.iv_icon:
                // Values of ranktype other than 1 or 2 open no dialog.
                if (ranktype == 1) {
                    showGameRankDialog(mContext);
                } else if (ranktype == 2) {
                    showTaskRankDialog(mContext);
                }
                break;
        }
    }

    //游戏榜排名t图标被点击时的弹窗
    public void showGameRankDialog(Context mContext) {
        // The dialog is not cancelable, so only the close icon dismisses it. Its time range runs
        // from TimeUtil's today value to its tomorrow value.
        final Dialog dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_ribang, null);

        TextView tvTime = v.findViewById(R.id.tv_time);
        tvTime.setText(TimeUtil.getToday() + " - " + TimeUtil.getTomorrow() + " （今日）");

        v.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Centered, full width, with a transparent window background so only the inflated layout's
        // own background shows.
        window.setGravity(Gravity.CENTER);
        window.setContentView(v);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    //任务榜排名t图标被点击时的弹窗
    public void showTaskRankDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhoubang, null);

        TextView tvTime = v.findViewById(R.id.tv_time);
        Date timesWeekmorning = TimeUtil.getTimesWeekmorning();
        Date timesWeeknight = TimeUtil.getTimesWeeknight();
        // Uses the default locale, and joins TimeUtil's start and end of the week as two dotted
        // dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        tvTime.setText(format.format(timesWeekmorning) + " - " + format.format(timesWeeknight) + " （周一到周日）");

        v.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Same window setup as the game dialog.
        window.setGravity(Gravity.CENTER);
        window.setContentView(v);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    //领取按钮被点击时
    private void getReward() {
        // Same dialog handling as the poster screen: it is created on the first call and shown
        // explicitly only on later calls.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "" + type);
        OkGoUtil.post(mContext, WebSite.GET_TOP_AWARD, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Shows success for any onSuccess callback without reading the result, and it
                // neither reloads the board nor changes the button.
                ShowToast(RankingListActivity.this, "领取成功");
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String result) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    //每次更换种类时将顶部的本周,上周改为默认样式
    private void returnLastWeek() {
        // Marks the current period as selected, matching getData, which always displays
        // thisWeekGold after a load. The drawables used here differ from those the toggle clicks
        // set.
        tvBenZhou.setTextColor(getResources().getColor(R.color.text_color_black));
        tvShangZhou.setTextColor(getResources().getColor(R.color.button_uncheck));
        tvBenZhou.setBackgroundResource(R.drawable.ranging_check_right);
        tvShangZhou.setBackgroundResource(R.drawable.ranging_normal_left);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_ranking_list;
    }
}
