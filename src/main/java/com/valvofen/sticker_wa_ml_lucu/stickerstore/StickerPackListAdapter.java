/*
 * Binds StickerPack objects to rows of a RecyclerView. Each bind clears the row's preview strip,
 * decodes up to maxNumberOfStickersInARow stickers through StickerPackLoader, and sets the add
 * button from the pack's whitelisted flag. Add-button taps go to the OnAddButtonClickedListener
 * given at construction, and row taps go to the ItemClickListener set later through
 * setClickListener. StickerFragment sets the preview count after it measures a row, which rebinds
 * every row.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvofen.sticker_wa_ml_lucu.R;
import com.valvofen.sticker_wa_ml_lucu.stickermaker.ItemClickListener;

import java.util.List;

/**
 * One row per pack: its name, up to maxNumberOfStickersInARow sticker previews and an add button
 * that shows the pack as added once WhatsApp reports it whitelisted.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListAdapter.ViewHolder> {

    /**
     * Swapped by setStickerPackList, which does not notify the adapter itself.
     */
    private List<StickerPack> stickerPacks;
    private final OnAddButtonClickedListener onAddButtonClickedListener;
    /**
     * Set after construction through setClickListener; row taps go to whatever listener is set at
     * bind time.
     */
    private ItemClickListener clickListener;
    /**
     * No previews until StickerFragment has measured a row and set this.
     */
    private int maxNumberOfStickersInARow;

    StickerPackListAdapter(List<StickerPack> stickerPacks, OnAddButtonClickedListener onAddButtonClickedListener) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StickerPack stickerPack = stickerPacks.get(position);
        final Context context = holder.itemView.getContext();
        holder.titleView.setText(stickerPack.name);
        // Holders are recycled, so without clearing, previews from the pack previously bound to
        // this holder would stay in the strip.
        holder.imageRowView.removeAllViews();
        final int previewSize = context.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // The smaller of the limit and the pack size: a limit of 4 with 30 stickers shows 4, a
        // limit of 4 with 3 stickers shows 3, and a limit of 0 shows none.
        final int count = Math.min(maxNumberOfStickersInARow, stickerPack.getStickers().size());
        for (int i = 0; i < count; i++) {
            ImageView preview = new ImageView(context);
            // Each preview is read through the provider and decoded again on every bind; nothing
            // is cached between binds.
            byte[] bytes = StickerPackLoader.fetchStickerAsset(context, stickerPack.identifier, stickerPack.getStickers().get(i).imageFileName);
            preview.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            holder.imageRowView.addView(preview, previewSize, previewSize);
        }
        // A whitelisted pack shows the added text with the button disabled, so it cannot be added
        // twice; otherwise the add text shows with the button enabled.
        holder.addButton.setText(stickerPack.getIsWhitelisted() ? R.string.added_to_whatsapp : R.string.add_to_whatsapp);
        holder.addButton.setEnabled(!stickerPack.getIsWhitelisted());
        // The lambda captures this pack, so a tap reports the pack bound at that moment.
        holder.addButton.setOnClickListener(v -> onAddButtonClickedListener.onAddButtonClicked(stickerPack));
        // The position is read when the tap happens, not at bind time, so it stays correct after
        // items move.
        holder.itemView.setOnClickListener(v -> clickListener.onClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void setStickerPackList(List<StickerPack> stickerPacks) {
        this.stickerPacks = stickerPacks;
    }

    /**
     * Rebinds the rows only when the count changes, since StickerFragment calls this on every
     * layout pass.
     */
    void setMaxNumberOfStickersInARow(int maxNumberOfStickersInARow) {
        // Only a change triggers a full rebind: calls with 4, 4, 5 rebind twice, once for the
        // first 4 and once for 5.
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the screen that owns the list, which receives the pack whose add button was
     * tapped.
     */
    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    /**
     * Looks the row's child views up once, so binds reuse them instead of searching the layout
     * every time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        public final LinearLayout imageRowView;
        final Button addButton;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sticker_pack_title);
            imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
            addButton = itemView.findViewById(R.id.add_button);
        }
    }
}
