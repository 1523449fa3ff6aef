/*
 * Replaces only the add animation: each added row starts one list-height below its slot and slides
 * up into place, while moves, changes and removals keep DefaultItemAnimator's animations.
 */
package com.mimedor.xxzx.view.diy.mechine.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * New rows slide in from the bottom of the list.
 */
public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // The offset is the whole list height, e.g. 1200 px on a 1200 px list, so even the top row
        // starts at the bottom edge, out of view.
        holder.itemView.setTranslationY(recyclerView.getHeight());
        holder.itemView.animate().translationY(0).setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the listener stops it from firing again when this view's
                        // animator is reused for a later animation.
                        holder.itemView.animate().setListener(null);
                        holder.itemView.setTranslationY(0);
                        dispatchAddFinished(holder);
                    }
                }).start();
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        super.endAnimation(item);
    }
}
