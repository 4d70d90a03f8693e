package com.dravorio.advaneture.game.FourPicQuiz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.model.Data;

import java.util.ArrayList;

/**
 * More-games list: each row shows a game's name, and a tap opens its store page.
 */
public class RecyclerMoreGamesAdapter extends RecyclerView.Adapter<RecyclerMoreGamesAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Data> itemsData;

    public RecyclerMoreGamesAdapter(Context context, ArrayList<Data> itemsData) {
        mContext = context;
        this.itemsData = itemsData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so inflate must not attach it to parent.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_game_item, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.txt_game_name.setText(itemsData.get(position).getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + itemsData.get(position).getId()));
                mContext.startActivity(i);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_game_name;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt_game_name = (TextView) itemLayoutView.findViewById(R.id.txt_game_name);
        }
    }

    @Override
    public int getItemCount() {
        // This is the same list the rows read, so a caller that changes it must notify the
        // adapter.
        return itemsData.size();
    }
}
