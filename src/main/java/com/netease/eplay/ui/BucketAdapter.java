/*
 * Adapter for the album bucket popup of ImageSelectDialog. It reads the owner's buckets list of
 * AlbumEntry items on every call, so the owner can swap the list and call notifyDataSetChanged.
 * Rows reuse their views through a BucketViewHolder kept in the view tag. Each row shows a
 * thumbnail, a label and a check mark for the current bucket.
 */
package com.netease.eplay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.AlbumEntry;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.RoundedImageView;

class BucketAdapter extends BaseAdapter{
	final ImageSelectDialog owner;
	
	public BucketAdapter(ImageSelectDialog owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is not reached before buckets is set.
		return this.owner.buckets == null ? 0 : this.owner.buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return this.owner.buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		BucketViewHolder holder = null;
		if( v == null ){
			LayoutInflater inflater = LayoutInflater.from(this.owner.getContext());
			v = inflater.inflate(LayoutIds.eplay_pop_image_bucket_select_item, parent, false);
			holder = new BucketViewHolder(this);
			
			holder.image = (RoundedImageView)v.findViewById(ViewIds.firstImage);
			holder.image.setCornerRadius(AppResources.getDimension2(DimenIds.image_bucket_select_corner_radius));
			holder.name = (TextView)v.findViewById(ViewIds.bucketName);
			holder.checked = (ImageView)v.findViewById(ViewIds.imageView1);
			v.setTag(holder);
		}else{
			holder = (BucketViewHolder) v.getTag();
		}
		
		AlbumEntry entry = (AlbumEntry) this.getItem(position);
		ImageLoader.display(14, entry.path, holder.image);
		// An entry named "Camera" with order 12 gets the label "Camera (12)".
		String bucketName = entry.name + " (" + entry.order + ")";
		holder.name.setText(bucketName);
		
		// Both branches set visibility because a recycled row may still carry the mark from
		// another bucket. INVISIBLE keeps the mark's layout space.
		if(entry.name.equals(this.owner.currentBucketName)){
			holder.checked.setVisibility(View.VISIBLE);
		}else{
			holder.checked.setVisibility(View.INVISIBLE);
		}
		
		return v;
	}
}
