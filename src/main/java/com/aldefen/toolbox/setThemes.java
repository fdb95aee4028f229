/*
 * Applies one of twelve colour themes, chosen by an integer index, to a supplied layout and to the
 * Pgyer feedback UI at the same time. Each of the three static methods switches on the index and
 * sends one accent colour to PgyerDialog's title and to FeedbackActivity's bar and colour picker
 * through static setters. It then sets the layout's background to a matching resource. Because
 * those setters are static, what they record is not tied to the layout passed in, so the latest
 * call decides the colours for later dialogs or feedback screens. getL takes a LinearLayout, while
 * getR and getF both take a RelativeLayout and have identical bodies.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.views.PgyerDialog;

/**
 * Every method here is static and never uses the Activity instance, so callers reach them as
 * setThemes.getL and so on without creating or starting this class.
 */
public class setThemes extends Activity {
    /**
     * Themes a LinearLayout for index i. Valid indexes run from 0 through 11, and any other value,
     * negative or above 11, lands in the default branch, which repeats theme 0. A null layout
     * throws a NullPointerException only after the five static setters in the chosen branch have
     * run, so the feedback colours change even though the layout does not.
     */
    public static void getL(LinearLayout linearLayout, int i) {
        // Every branch has the same five-step shape: the accent goes to the dialog title
        // background, the title text is set to white, the accent goes to the feedback bar and
        // colour picker, a fixed pressed-button tint is set, and the layout background is set
        // last. Only the accent string and the background resource differ between cases.
        switch (i) {
            // Theme 0 is the only numbered case whose background is a drawable rather than a color
            // resource. The layout therefore gets whatever main_background defines instead of a
            // flat colour taken from the color_NN series.
            case 0:
                PgyerDialog.setDialogTitleBackgroundColor("#ff6000");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#ff6000");
                FeedbackActivity.setColorPickerBackgroundColor("#ff6000");
                // The pressed colour uses the eight-digit #AARRGGBB form, where the leading 55 is
                // the alpha byte, so the overlay is a partly transparent white. This value is the
                // same in every branch of all three methods, so changing it means editing each of
                // them.
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // setBackgroundResource takes a resource id and replaces the layout's current
                // background. Calling the method again with another index therefore swaps the look
                // completely rather than layering on top of the old one.
                linearLayout.setBackgroundResource(R.drawable.main_background);
                break;
            // From theme 1 onward, the background comes from R.color.color_NN, where NN is the
            // index padded to two digits, so theme k pairs with color_k. A new theme needs that
            // color resource plus a new case at the same index in all three methods, so the
            // indexes keep meaning the same look everywhere.
            case 1:
                PgyerDialog.setDialogTitleBackgroundColor("#FF0F00");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#FF0F00");
                FeedbackActivity.setColorPickerBackgroundColor("#FF0F00");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // The accent string passed to the library setters is a literal, while the layout
                // background comes from a resource. Editing only one of the two lets the feedback
                // UI and the layout drift apart for this theme.
                linearLayout.setBackgroundResource(R.color.color_01);
                break;
            case 2:
                PgyerDialog.setDialogTitleBackgroundColor("#D8E010");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#D8E010");
                FeedbackActivity.setColorPickerBackgroundColor("#D8E010");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_02);
                break;
            case 3:
                PgyerDialog.setDialogTitleBackgroundColor("#33D333");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#33D333");
                FeedbackActivity.setColorPickerBackgroundColor("#33D333");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_03);
                break;
            case 4:
                PgyerDialog.setDialogTitleBackgroundColor("#13D6E8");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#13D6E8");
                FeedbackActivity.setColorPickerBackgroundColor("#13D6E8");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_04);
                break;
            case 5:
                PgyerDialog.setDialogTitleBackgroundColor("#007EFF");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#007EFF");
                FeedbackActivity.setColorPickerBackgroundColor("#007EFF");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // Worked example: getL(layout, 5) sets the dialog title background, feedback bar
                // and colour picker to #007EFF, keeps title text #ffffff and the pressed tint
                // #55ffffff, then sets the layout background to R.color.color_05 and breaks out of
                // the switch.
                linearLayout.setBackgroundResource(R.color.color_05);
                break;
            case 6:
                PgyerDialog.setDialogTitleBackgroundColor("#D005FF");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#D005FF");
                FeedbackActivity.setColorPickerBackgroundColor("#D005FF");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_06);
                break;
            case 7:
                PgyerDialog.setDialogTitleBackgroundColor("#EC64EC");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#EC64EC");
                FeedbackActivity.setColorPickerBackgroundColor("#EC64EC");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_07);
                break;
            case 8:
                PgyerDialog.setDialogTitleBackgroundColor("#F5A4B7");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#F5A4B7");
                FeedbackActivity.setColorPickerBackgroundColor("#F5A4B7");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_08);
                break;
            case 9:
                PgyerDialog.setDialogTitleBackgroundColor("#13E9CA");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#13E9CA");
                FeedbackActivity.setColorPickerBackgroundColor("#13E9CA");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_09);
                break;
            case 10:
                PgyerDialog.setDialogTitleBackgroundColor("#A5B1B8");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#A5B1B8");
                FeedbackActivity.setColorPickerBackgroundColor("#A5B1B8");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_10);
                break;
            // Index 11 is the highest theme. An index of 12 gives no new look; it goes to default
            // and reproduces theme 0.
            case 11:
                PgyerDialog.setDialogTitleBackgroundColor("#1A1A1A");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#1A1A1A");
                FeedbackActivity.setColorPickerBackgroundColor("#1A1A1A");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                linearLayout.setBackgroundResource(R.color.color_11);
                break;
            // The default branch copies case 0 line for line instead of sharing its code. A stored
            // index that is out of range, such as -1 or 12, therefore shows theme 0 without any
            // error, and any edit to theme 0 must be repeated here to keep the two in step.
            default:
                PgyerDialog.setDialogTitleBackgroundColor("#ff6000");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#ff6000");
                FeedbackActivity.setColorPickerBackgroundColor("#ff6000");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // No break is needed because default is the last branch. Control leaves the switch
                // and the method returns with nothing further to do.
                linearLayout.setBackgroundResource(R.drawable.main_background);
        }
    }
    /**
     * Applies the same index table as getL to a RelativeLayout. For the same index, the static
     * feedback colours end up identical whichever of the three methods is called; only the type of
     * the themed layout differs.
     */
    public static void getR(RelativeLayout relativeLayout, int i) {
        // As in getL, i is compared against the constants 0 through 11, and every other value is
        // routed to default.
        switch (i) {
            case 0:
                PgyerDialog.setDialogTitleBackgroundColor("#ff6000");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#ff6000");
                FeedbackActivity.setColorPickerBackgroundColor("#ff6000");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // Only this last call in each branch uses the layout argument. A null
                // relativeLayout therefore fails here, after the shared dialog and feedback
                // colours have already been set.
                relativeLayout.setBackgroundResource(R.drawable.main_background);
                break;
            case 1:
                PgyerDialog.setDialogTitleBackgroundColor("#FF0F00");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#FF0F00");
                FeedbackActivity.setColorPickerBackgroundColor("#FF0F00");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_01);
                break;
            case 2:
                PgyerDialog.setDialogTitleBackgroundColor("#D8E010");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#D8E010");
                FeedbackActivity.setColorPickerBackgroundColor("#D8E010");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_02);
                break;
            case 3:
                PgyerDialog.setDialogTitleBackgroundColor("#33D333");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#33D333");
                FeedbackActivity.setColorPickerBackgroundColor("#33D333");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_03);
                break;
            case 4:
                PgyerDialog.setDialogTitleBackgroundColor("#13D6E8");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#13D6E8");
                FeedbackActivity.setColorPickerBackgroundColor("#13D6E8");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_04);
                break;
            // Worked example for this method: index 5 again gives #007EFF for the title, bar and
            // picker, and R.color.color_05 for the RelativeLayout, matching getL's result for the
            // same index.
            case 5:
                PgyerDialog.setDialogTitleBackgroundColor("#007EFF");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#007EFF");
                FeedbackActivity.setColorPickerBackgroundColor("#007EFF");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_05);
                break;
            case 6:
                PgyerDialog.setDialogTitleBackgroundColor("#D005FF");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#D005FF");
                FeedbackActivity.setColorPickerBackgroundColor("#D005FF");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_06);
                break;
            case 7:
                PgyerDialog.setDialogTitleBackgroundColor("#EC64EC");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#EC64EC");
                FeedbackActivity.setColorPickerBackgroundColor("#EC64EC");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_07);
                break;
            case 8:
                PgyerDialog.setDialogTitleBackgroundColor("#F5A4B7");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#F5A4B7");
                FeedbackActivity.setColorPickerBackgroundColor("#F5A4B7");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_08);
                break;
            case 9:
                PgyerDialog.setDialogTitleBackgroundColor("#13E9CA");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#13E9CA");
                FeedbackActivity.setColorPickerBackgroundColor("#13E9CA");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_09);
                break;
            case 10:
                PgyerDialog.setDialogTitleBackgroundColor("#A5B1B8");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#A5B1B8");
                FeedbackActivity.setColorPickerBackgroundColor("#A5B1B8");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_10);
                break;
            case 11:
                PgyerDialog.setDialogTitleBackgroundColor("#1A1A1A");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#1A1A1A");
                FeedbackActivity.setColorPickerBackgroundColor("#1A1A1A");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_11);
                break;
            // Out-of-range indexes reproduce case 0 here too, so getR's fallback matches getL's.
            default:
                PgyerDialog.setDialogTitleBackgroundColor("#ff6000");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#ff6000");
                FeedbackActivity.setColorPickerBackgroundColor("#ff6000");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // After this branch, the RelativeLayout shows main_background, and the feedback
                // colours are the same as those of theme 0.
                relativeLayout.setBackgroundResource(R.drawable.main_background);
        }
    }
    /**
     * The body matches getR exactly, including the parameter type, so the same layout and index
     * give the same background and the same static feedback colours through either method. Any
     * change to one of them must be copied to the other, or the two will theme screens differently
     * for the same index.
     */
    public static void getF(RelativeLayout relativeLayout, int i) {
        // Index mapping: 0 and any value outside 0 through 11 give the main_background drawable,
        // and 1 through 11 give color_01 through color_11 in order.
        switch (i) {
            case 0:
                PgyerDialog.setDialogTitleBackgroundColor("#ff6000");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#ff6000");
                FeedbackActivity.setColorPickerBackgroundColor("#ff6000");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // A drawable background may scale or tile differently from the flat colours of the
                // other themes, depending on how main_background is defined.
                relativeLayout.setBackgroundResource(R.drawable.main_background);
                break;
            case 1:
                PgyerDialog.setDialogTitleBackgroundColor("#FF0F00");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#FF0F00");
                FeedbackActivity.setColorPickerBackgroundColor("#FF0F00");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_01);
                break;
            case 2:
                PgyerDialog.setDialogTitleBackgroundColor("#D8E010");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#D8E010");
                FeedbackActivity.setColorPickerBackgroundColor("#D8E010");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_02);
                break;
            case 3:
                PgyerDialog.setDialogTitleBackgroundColor("#33D333");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#33D333");
                FeedbackActivity.setColorPickerBackgroundColor("#33D333");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_03);
                break;
            case 4:
                PgyerDialog.setDialogTitleBackgroundColor("#13D6E8");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#13D6E8");
                FeedbackActivity.setColorPickerBackgroundColor("#13D6E8");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_04);
                break;
            case 5:
                PgyerDialog.setDialogTitleBackgroundColor("#007EFF");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#007EFF");
                FeedbackActivity.setColorPickerBackgroundColor("#007EFF");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_05);
                break;
            case 6:
                PgyerDialog.setDialogTitleBackgroundColor("#D005FF");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#D005FF");
                FeedbackActivity.setColorPickerBackgroundColor("#D005FF");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_06);
                break;
            case 7:
                PgyerDialog.setDialogTitleBackgroundColor("#EC64EC");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#EC64EC");
                FeedbackActivity.setColorPickerBackgroundColor("#EC64EC");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_07);
                break;
            case 8:
                PgyerDialog.setDialogTitleBackgroundColor("#F5A4B7");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#F5A4B7");
                FeedbackActivity.setColorPickerBackgroundColor("#F5A4B7");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_08);
                break;
            case 9:
                PgyerDialog.setDialogTitleBackgroundColor("#13E9CA");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#13E9CA");
                FeedbackActivity.setColorPickerBackgroundColor("#13E9CA");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_09);
                break;
            case 10:
                PgyerDialog.setDialogTitleBackgroundColor("#A5B1B8");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#A5B1B8");
                FeedbackActivity.setColorPickerBackgroundColor("#A5B1B8");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_10);
                break;
            // The highest valid index, which pairs the #1A1A1A accent with R.color.color_11.
            case 11:
                PgyerDialog.setDialogTitleBackgroundColor("#1A1A1A");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#1A1A1A");
                FeedbackActivity.setColorPickerBackgroundColor("#1A1A1A");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                relativeLayout.setBackgroundResource(R.color.color_11);
                break;
            // Mirrors case 0 again, so stored indexes left over from a longer theme list, or
            // negative ones, still produce a complete theme.
            default:
                PgyerDialog.setDialogTitleBackgroundColor("#ff6000");
                PgyerDialog.setDialogTitleTextColor("#ffffff");
                FeedbackActivity.setBarBackgroundColor("#ff6000");
                FeedbackActivity.setColorPickerBackgroundColor("#ff6000");
                FeedbackActivity.setBarButtonPressedColor("#55ffffff");
                // The final statement of the class. Like every branch, it sets the layout
                // background after the library colours, so the feedback settings are already in
                // place even if this call throws.
                relativeLayout.setBackgroundResource(R.drawable.main_background);
        }
    }
}
