/*
 * Callback for a tap on a list row, given the row view and its position.
 */
package com.valvofen.sticker_wa_ml_lucu.stickermaker;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
