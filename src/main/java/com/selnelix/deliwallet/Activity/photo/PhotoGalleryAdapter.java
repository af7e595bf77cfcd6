/*
 * Backs a photo grid in which each cell shows an image file from one directory and a toggle button
 * that marks it selected, up to a fixed count. Selected full paths and the selected cells' image
 * and button views are kept in static lists shared by every adapter instance. The constructor
 * empties these lists, so each new adapter starts with no selection. A click adds or removes the
 * path, tints or untints the image, and reports the new count to the hosting PhotoGalleryActivity;
 * getView re-applies the selected look whenever a cell is redrawn.
 */
package com.selnelix.deliwallet.activity.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:相册适配器
 */
public class PhotoGalleryAdapter extends BaseAdapter {
    private Context context;
    protected List<String> mDatas;
    private String mDirPath;
    /**
     * Holds full paths built as directory plus "/" plus file name, which is the exact form the
     * contains and remove calls compare against.
     */
    public static ArrayList<String> mSelectedImage = new ArrayList<>();//已选图片路径容器
    /**
     * mSelected holds the buttons and mSelectedImageView holds the images. They are added in the
     * same step, so index i in both lists refers to the same cell, which clearSelectedImage relies
     * on.
     */
    public static ArrayList<ImageView> mSelectedImageView = new ArrayList<>();//ImageView控件容器
    public static ArrayList<ImageView> mSelected = new ArrayList<>();//ImageView控件容器
    /**
     * The selection cap. With 0, every select click shows the limit toast.
     */
    private int canSelectCount = 0;//用来保存可以选择的图片的数量

    public PhotoGalleryAdapter(Context mContext, List<String> mDatas, String mDirPath, int canSelectCount) {
        this.context = mContext;
        this.mDatas = mDatas;
        this.mDirPath = mDirPath;
        this.canSelectCount = canSelectCount;
        mSelectedImage.clear();
        mSelectedImageView.clear();
        mSelected.clear();
    }

    /**
     * Returns null rather than an empty list when nothing is selected, so callers must check for
     * null; otherwise it returns the shared static list itself.
     */
    public ArrayList<String> getmSelectedImage() {
        if (mSelectedImage.size() == 0) {
            return null;
        }
        return mSelectedImage;
    }

    /**
     * Walks both view lists with one index, resetting each remembered cell to the default picture
     * and the unselected button. It then empties all three lists and redraws the grid.
     */
    public void clearSelectedImage() {
        if (mSelectedImage != null) {
            for (int i = 0; i < mSelectedImageView.size(); i++) {
                mSelectedImageView.get(i).setImageResource(R.mipmap.iv_bg_default_rec);
                mSelected.get(i).setImageResource(R.mipmap.picture_unselected);
            }
            mSelectedImage.clear();
            mSelectedImageView.clear();
            mSelected.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at index 1, so the list must already hold at least one item or add throws
     * IndexOutOfBoundsException. The value is treated as a name relative to mDirPath, like every
     * other item.
     */
    public void addPHoto(String image) {
        mDatas.add(1, image);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_photo_gallery, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = (String) getItem(position);

        // A recycled convertView may still show another item's state, so every bound cell starts
        // unselected and untinted; the check at the end restores the look for selected items.
        holder.itemSelect.setImageResource(R.mipmap.picture_unselected);
        //imageview显示图片
        File file = new File(mDirPath + "/" + item);

        Glide.with(context).load(file).centerCrop().into(holder.itemImage);

        holder.itemImage.setColorFilter(null);


        //设置imageview的点击事件
        final ViewHolder finalHolder = holder;
        holder.itemSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelected.remove(finalHolder.itemSelect);
                    mSelectedImageView.remove(finalHolder.itemImage);
                    finalHolder.itemSelect.setImageResource(R.mipmap.picture_unselected);
                    finalHolder.itemImage.setColorFilter(null);
                } else {
                    // 未选择该图片
                    if (mSelectedImage.size() >= canSelectCount) {
                        ToastUtils.showToast(context, "最多只能选择" + canSelectCount + "张");
                        return;
                    }
                    mSelectedImage.add(mDirPath + "/" + item);
                    finalHolder.itemSelect.setImageResource(R.mipmap.pictures_selected);
                    // The ARGB value is semi-transparent black, darkening the selected image.
                    finalHolder.itemImage.setColorFilter(Color.parseColor("#77000000"));
                    // The contains check keeps one entry per button, so the two view lists stay
                    // the same length.
                    if (!mSelected.contains(finalHolder.itemSelect)) {
                        mSelected.add(finalHolder.itemSelect);
                        mSelectedImageView.add(finalHolder.itemImage);
                    }
                }
                // The cast requires the adapter to have been built with a PhotoGalleryActivity as
                // its context; any other context throws ClassCastException here.
                PhotoGalleryActivity activity = (PhotoGalleryActivity) context;
                activity.setmImageCount(mSelectedImage.size());
            }
        });

        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            finalHolder.itemSelect.setImageResource(R.mipmap.pictures_selected);
            finalHolder.itemImage.setColorFilter(Color.parseColor("#77000000"));
        }

        return convertView;
    }


    /**
     * Caches a cell's image and select button; ButterKnife fills the fields through the generated
     * binder.
     */
    static class ViewHolder {
        @Bind(R.id.item_image)
        ImageView itemImage;// 图片控件
        @Bind(R.id.item_select)
        ImageButton itemSelect;//图片选择按钮

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
