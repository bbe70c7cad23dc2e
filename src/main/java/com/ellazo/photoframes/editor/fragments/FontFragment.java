/*
 * Lists fonts as clickable text labels and applies the tapped font to the text being edited.
 * `onCreateView` finds each label and registers this fragment as its click listener. `onClick`
 * maps the label's id to a font resource, loads it into the shared `typefont` field, and calls
 * `clas_check`. `clas_check` applies that typeface to the editor chosen by
 * `Utility.clas_for_font`. The font's resource name is then stored in `Utility.font`, so the last
 * choice is kept as a plain string alongside `Utility.color` from the color picker.
 */
package com.ellazo.photoframes.editor.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.activity.PoseEditor;

public class FontFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the typeface from the latest click; `clas_check` reads it, so it must be assigned
     * before `clas_check` runs.
     */
    Typeface typefont;

    public FontFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_fragment, container, false);

        // Each label is both a preview of its font and the button that applies it. A label that
        // misses `setOnClickListener(this)` never reaches `onClick`.
        font_actionj = (TextView) view.findViewById(R.id.font_actionj);
        font_actionj.setOnClickListener(this);
        font_architex = (TextView) view.findViewById(R.id.font_architex);
        font_architex.setOnClickListener(this);
        font_bedtime_stories = (TextView) view.findViewById(R.id.font_bedtime_stories);
        font_bedtime_stories.setOnClickListener(this);
        font_blkchcry = (TextView) view.findViewById(R.id.font_blkchcry);
        font_blkchcry.setOnClickListener(this);
        font_chlorinr = (TextView) view.findViewById(R.id.font_chlorinr);
        font_chlorinr.setOnClickListener(this);
        font_got_heroin = (TextView) view.findViewById(R.id.font_got_heroin);
        font_got_heroin.setOnClickListener(this);
        font_homoarak = (TextView) view.findViewById(R.id.font_homoarak);
        font_homoarak.setOnClickListener(this);
        font_iff = (TextView) view.findViewById(R.id.font_iff);
        font_iff.setOnClickListener(this);
        font_mael = (TextView) view.findViewById(R.id.font_mael);
        font_mael.setOnClickListener(this);
        font_metalmacabre = (TextView) view.findViewById(R.id.font_metalmacabre);
        font_metalmacabre.setOnClickListener(this);
        font_njnaruto = (TextView) view.findViewById(R.id.font_njnaruto);
        font_njnaruto.setOnClickListener(this);
        font_phatgrunge = (TextView) view.findViewById(R.id.font_phatgrunge);
        font_phatgrunge.setOnClickListener(this);
        font_punk_kid = (TextView) view.findViewById(R.id.font_punk_kid);
        font_punk_kid.setOnClickListener(this);
        font_scripalt = (TextView) view.findViewById(R.id.font_scripalt);
        font_scripalt.setOnClickListener(this);
        font_scriptin = (TextView) view.findViewById(R.id.font_scriptin);
        font_scriptin.setOnClickListener(this);
        font_thegodfatherv2 = (TextView) view.findViewById(R.id.font_thegodfatherv2);
        font_thegodfatherv2.setOnClickListener(this);
        font_tr2n = (TextView) view.findViewById(R.id.font_tr2n);
        font_tr2n.setOnClickListener(this);
        font_zombie_holocaust = (TextView) view.findViewById(R.id.font_zombie_holocaust);
        font_zombie_holocaust.setOnClickListener(this);


        return view;
    }

    /**
     * One field per label in `font_fragment`. Adding a font needs a field here, a lookup and
     * listener in `onCreateView`, a case in `onClick`, and a matching font resource.
     */
    TextView font_actionj, font_architex, font_bedtime_stories, font_blkchcry,
            font_chlorinr, font_got_heroin, font_homoarak,
            font_iff, font_mael, font_metalmacabre,
            font_njnaruto, font_phatgrunge, font_punk_kid,
            font_scripalt, font_scriptin, font_thegodfatherv2,
            font_tr2n, font_zombie_holocaust;

    @Override
    public void onClick(View v) {
        // Ids that match no case are ignored, leaving the typeface, the editor text and
        // `Utility.font` unchanged.
        switch (v.getId()) {
            case R.id.font_actionj:
                // `ResourcesCompat.getFont` loads the font from resources and throws
                // `Resources.NotFoundException` if it cannot be retrieved. It needs the fragment
                // to be attached, because the context comes from `getActivity()`.
                typefont = ResourcesCompat.getFont(getActivity(), R.font.actionj);
                clas_check();
                // The stored string equals the font's resource name. If you rename a font file,
                // update this string too, or `Utility.font` will no longer match any resource.
                Utility.font = "actionj";
                break;
            case R.id.font_architex:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.architex);
                clas_check();
                Utility.font = "architex";
                break;
            case R.id.font_bedtime_stories:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.bedtime_stories);
                clas_check();
                Utility.font = "bedtime_stories";
                break;
            case R.id.font_blkchcry:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.blkchcry);
                clas_check();
                Utility.font = "blkchcry";
                break;
            case R.id.font_chlorinr:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.chlorinr);
                clas_check();
                Utility.font = "chlorinr";
                break;
            case R.id.font_got_heroin:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.got_heroin);
                clas_check();
                Utility.font = "got_heroin";
                break;
            case R.id.font_homoarak:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.homoarak);
                clas_check();
                Utility.font = "homoarak";
                break;
            case R.id.font_iff:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.iff);
                clas_check();
                Utility.font = "iff";
                break;
            case R.id.font_mael:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.mael);
                clas_check();
                Utility.font = "mael";
                break;
            case R.id.font_metalmacabre:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.metalmacabre);
                clas_check();
                Utility.font = "metalmacabre";
                break;
            case R.id.font_njnaruto:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.njnaruto);
                clas_check();
                Utility.font = "njnaruto";
                break;
            case R.id.font_phatgrunge:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.phatgrunge);
                clas_check();
                Utility.font = "phatgrunge";
                break;
            case R.id.font_punk_kid:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.punk_kid);
                clas_check();
                Utility.font = "punk_kid";
                break;
            case R.id.font_scripalt:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.scripalt);
                clas_check();
                Utility.font = "scripalt";
                break;
            case R.id.font_scriptin:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.scriptin);
                clas_check();
                Utility.font = "scriptin";
                break;
            case R.id.font_thegodfatherv2:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.thegodfatherv2);
                clas_check();
                Utility.font = "thegodfatherv2";
                break;
            case R.id.font_tr2n:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.tr2n);
                clas_check();
                Utility.font = "tr2n";
                break;
            case R.id.font_zombie_holocaust:
                typefont = ResourcesCompat.getFont(getActivity(), R.font.zombie_holocaust);
                clas_check();
                Utility.font = "zombie_holocaust";
                break;
        }
    }

    /**
     * Applies `typefont` to the static text view of the editor named by `Utility.clas_for_font`,
     * either "photo" or "pose", compared without regard to case. Any other value changes nothing,
     * and a null flag throws `NullPointerException`. It reads only `typefont`, so calling it
     * before any font is loaded sets a null typeface.
     */
    public void clas_check() {
        if (Utility.clas_for_font.equalsIgnoreCase("photo")) {

            PhotoFramesEditor.text_editor_write.setTypeface(typefont);
        }

        // This is a separate `if` rather than an `else`, but since the flag cannot equal both
        // values, at most one editor is changed per call.
        if (Utility.clas_for_font.equalsIgnoreCase("pose")) {
            PoseEditor.text_editor_write.setTypeface(typefont);
        }
    }
}
