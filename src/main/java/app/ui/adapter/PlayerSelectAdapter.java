/*
 * BaseAdapter for PlayerBean rows shown in a GameViewHolder.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.annotation.IdRes;

import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import app.callback.PlayerCallback;
import app.holder.GameViewHolder;

import java.util.List;

public class PlayerSelectAdapter extends BaseAdapter {

    public PlayerCallback listener;

    public PlayerSelectAdapter(Context context, List<PlayerBean> items, @IdRes int layoutId,PlayerCallback listener) {
        super(context,items,layoutId);
        this.listener = listener;
    }

    /**
     * BaseAdapter is used raw, so items arrive as Object and are cast to PlayerBean. The callback
     * is set on the holder before bind on every binding.
     */
    @Override
    public void bindItem(GameViewHolder holder, Object item) {
        holder.setListener(listener);
        holder.bind((PlayerBean) item);
    }
}
