/*
 * Lists RoleCard entries, one per row, showing only each card's name in a single text view.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.werewolves_of_millers_hollow.R;

import app.model.RoleCard;

import java.util.List;

public class PunishAdapter extends RecyclerView.Adapter<PunishAdapter.PunishViewHolder> {

    public List<RoleCard> items;

    /**
     * The list is held by reference, so later edits to it show after a notify call.
     */
    public PunishAdapter(List<RoleCard> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PunishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punish_rec_werewolves, parent, false);
        return new PunishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PunishViewHolder holder, int position) {
        // Each bind overwrites the text, so a recycled row shows the current card.
        RoleCard item = items.get(position);
        holder.contentText.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return items.size();
    }

    public class PunishViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

        public PunishViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_punish_content);
        }
    }
}
