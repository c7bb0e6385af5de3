/*
 * Handles a tap in the bucket popup. It closes the popup and records the chosen bucket name and
 * button text when they differ from the current ones. It then loads that bucket's image paths into
 * the owner's list and grid.
 */
package com.netease.eplay.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.netease.eplay.content.AlbumEntry;
import com.netease.eplay.media.MediaManager;

class BucketItemClickListener implements AdapterView.OnItemClickListener{
	final ImageSelectDialog owner;
	private final Button btn;
	
	BucketItemClickListener(ImageSelectDialog owner, Button button){
		this.owner = owner;
		this.btn = button;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		this.owner.bucketPopup.dismiss();
		
		try{
			AlbumEntry entry = (AlbumEntry) parent.getItemAtPosition(position);
			// When currentBucketName is null, the name and button stay unchanged but the images
			// still switch. Any exception is only printed.
			if(this.owner.currentBucketName != null && !this.owner.currentBucketName.equals(entry.name)){
				this.owner.currentBucketName = entry.name;
				this.btn.setText(this.owner.currentBucketName);
			}
			this.owner.imageList = MediaManager.getInstance().getImagePaths(entry.name);
			this.owner.imageGrid.setImageList(this.owner.imageList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
