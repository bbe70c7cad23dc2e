package com.ellazo.photoframes.editor.Utils;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

/**
 * Static hand-off fields the screens write and read between each other. String fields start as
 * "" which means nothing has been chosen yet.
 */
public class Utility extends AppCompatActivity {

    public static String crop_frame_cat = "";
    public static String crop_frame_name = "";
    /**
     * After a successful save this holds the written file's path. It stays "" when the save fails.
     */
    public static String img_path = "";
    public static int photo_frame_no;
    public static String wallpaper_name = "";
    /**
     * Both are 0 until some screen sets them.
     */
    public static int screen_height;
    public static int screen_width;
    public static Bitmap crop_pose_bitmap;
    public static String frame1_img_path = "";
    /**
     * The value "pose_editor" makes EffectsActivity filter crop_pose_bitmap instead of
     * frame1_img_path.
     */
    public static String pose_editor_effect_activity = "";
    public static int click;
    public static String clas_for_font = "";
    public static String color = "";
    public static String font = "";
    public static String cam = "";
    public static String open_editor = "";
    public static String effect_camno = "";
    public static int photo_editor;
    public static String pose_edtor_frag = "";
    public static Bitmap wallpaper_shot;
}
