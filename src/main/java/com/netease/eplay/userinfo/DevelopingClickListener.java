/*
 * Click handler for the neighbor entry that only shows the "developing" toast on the owning
 * CategoryPage.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.res.StringIds;

class DevelopingClickListener implements View.OnClickListener {
    final CategoryPage owner;

    DevelopingClickListener(CategoryPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showToastResource(StringIds.etoast_developing);
    }
}
