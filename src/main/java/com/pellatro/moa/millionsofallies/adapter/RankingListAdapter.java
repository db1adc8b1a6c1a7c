/*
 * Turns a leaderboard list into rows of the item_ranking layout, reusing a recycled row when the
 * list passes one. The place shown is the position plus one, so the list must already be in
 * ranking order. Award money is matched to rows by the same position. haveGold stays 0 until
 * setHaveGold is called and decides whether the money column shows.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.RankingListInfo;
import com.pellatro.moa.millionsofallies.entity.WeekBean;

import java.util.ArrayList;

/**
 * A row per WeekBean: place, name, gold, and with haveGold 1 the award money of that place.
 */
public class RankingListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<WeekBean> mData;
    private final ArrayList<RankingListInfo.RankingListData.AwardBean> mMoneyData;
    /**
     * Only the value 1 shows the money column; any other value, including the default 0, hides it.
     */
    private int haveGold;

    public RankingListAdapter(Context context, ArrayList<WeekBean> data,
                              ArrayList<RankingListInfo.RankingListData.AwardBean> moneyData) {
        mContext = context;
        mData = data;
        mMoneyData = moneyData;
    }

    public void setHaveGold(int haveGold) {
        this.haveGold = haveGold;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, parent, false);
        }
        WeekBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText("" + (position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_gold)).setText("" + bean.getGold());
        TextView tvMoney = convertView.findViewById(R.id.tv_money);
        tvMoney.setVisibility(haveGold == 1 ? View.VISIBLE : View.GONE);
        // Rows past the end of the award list get empty text: with one award of 50 and two rows,
        // row 0 shows 50 and row 1 nothing.
        tvMoney.setText(position < mMoneyData.size() ? mMoneyData.get(position).getMoney() : "");
        return convertView;
    }
}
