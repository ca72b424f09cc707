/*
 * Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner.listener),
 * which no registry serves: told the position of a clicked banner page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
