/* Replacement for com.luck.picture.lib 2.2 (not served in the form the app calls), written from the app's calls: opens the gallery (PictureSelectionModel), turns the platform picker's answer into LocalMedia files, and
 * previews pictures in a full-screen dialog (swipe between them, tap to close). */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    // What the last forResult asked for, read back by obtainMultipleResult.
    private static Context appContext;
    private static int maxNum = 9;
    private static final List<LocalMedia> kept = new ArrayList<>();

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The preview has one look: the theme is accepted only. */
    public PictureSelector themeStyle(int themeId) {
        return this;
    }

    static void pending(Activity activity, int max, List<LocalMedia> selection) {
        appContext = activity.getApplicationContext();
        maxNum = max;
        kept.clear();
        if (selection != null) kept.addAll(selection);
    }

    /**
     * The pictures of the picker's answer (its data Uri or ClipData) after the ones passed to selectionMedia, at most
     * maxSelectNum. Content is copied into PictureFileUtils' cache folder so that every LocalMedia has a file path.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>(kept);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= maxNum) break;
            LocalMedia media = toMedia(uri);
            if (media != null) result.add(media);
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        if (uri == null) return null;
        ContentResolver resolver = appContext.getContentResolver();
        String type = null;
        try {
            if (!"file".equals(uri.getScheme())) type = resolver.getType(uri);
        } catch (RuntimeException e) {
            // no provider answers the type: it is guessed from the name
        }
        MimeTypeMap map = MimeTypeMap.getSingleton();
        if (type == null) type = map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        if (type == null) type = "image/jpeg";
        if ("file".equals(uri.getScheme())) return new LocalMedia(uri.getPath(), type);
        String ext = map.getExtensionFromMimeType(type);
        try {
            File file = File.createTempFile("pic", "." + (ext == null ? "jpg" : ext), PictureFileUtils.getCacheDir(appContext));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return new LocalMedia(file.getPath(), type);
        } catch (Exception e) {
            return null;
        }
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        final List<LocalMedia> list = new ArrayList<>(medias);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(activity);
                LocalMedia m = list.get(i);
                Glide.with(activity).load(m.getPath() != null ? m.getPath() : m.getImgUrl()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    /** Hands the file to the platform's player. */
    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
        } catch (RuntimeException e) {
            // no player for it on this device
        }
    }
}
