/*
 * Builds a configurable title bar. The constructor inflates common_header and finds the centre
 * title and the left and right containers. init(HeaderStyle) then clears both containers and
 * inflates the small sub-layouts the chosen style needs, keeping references to the buttons inside
 * them. The setTitleAnd... methods fill in title text, backgrounds, sizes and listeners, but each
 * one checks that its button is non-null, so it only takes effect after a style that created that
 * button. Click handlers are wired once, when a sub-layout is built, and read the listener fields
 * at click time, so listeners can be set before or after init(HeaderStyle).
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.util.BaseUtils;

/**
 * Extends LinearLayout so the inflated header becomes its single child, and the nested
 * LayoutParams used below are LinearLayout.LayoutParams, taking width, height and weight.
 */
public class HeaderLayout extends LinearLayout {
    /**
     * Kept for the BaseUtils.dip2px calls that size the right-side buttons.
     */
    private Context context;
    /**
     * Hosts for the per-style sub-layouts; defaultTitle empties both before a style adds its
     * views.
     */
    private LinearLayout mLayoutLeftContainer, mLayoutRightContainer;
    /**
     * Wrappers around a single button; in the image-button and plain-button styles the click
     * listener is attached to this wrapper rather than to the button itself.
     */
    private LinearLayout mLayoutLeftImageButtonLayout, mLayoutRightImageButtonLayout;
    /**
     * 左侧控件
     */
    private ImageButton mLeftImageButton;
    private TextView mLeftText;

    /**
     * 右侧控件
     */
    private ImageButton mRightImageButton;
    /**
     * Shared by the single right button, the plain button of the switch pair and the first button
     * of the double group, whichever style ran last.
     */
    private Button mRightButton;
    private Button mRightButtonAnother;
    /**
     * Created only by the switch pair and the double right-button group.
     */
    private Button mSwitchButton;

    private TextView mHtvSubTitle;
    private LayoutInflater mInflater;
    private View mHeader;

    /**
     * Listener slots read at click time; mRightImageButtonClickListener serves every right control
     * except the switch button and mRightButtonAnother.
     */
    private onLeftImageButtonClickListener mLeftImageButtonClickListener;
    private onSwitchRightButtonClickListener mSwitchRightButtonClickListener;
    private onRightImageButtonClickListener mRightImageButtonClickListener;
    private onRightButtonAnotherClickListener mRightButtonAnotherClickListener;

    public HeaderLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * Used when the header is declared in XML; the attributes go only to LinearLayout, and init
     * reads none of them.
     */
    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Inflates common_header without a parent, so the root's layout_ attributes are not applied
     * and addView gives it default params. It then looks up the containers and title that
     * defaultTitle and the setters depend on.
     */
    public void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mHeader = mInflater.inflate(R.layout.common_header, null);
        addView(mHeader);
        initViews();
    }

    public void initViews() {
        mLayoutLeftContainer = (LinearLayout) findViewByHeaderId(R.id.header_layout_leftview_container);
        mLayoutRightContainer = (LinearLayout) findViewByHeaderId(R.id.header_layout_rightview_container);
        mHtvSubTitle = (TextView) findViewByHeaderId(R.id.header_htv_subtitle);
    }

    /**
     * Searches the whole header tree, including views a style has added; because left and right
     * sub-layouts reuse ids such as header_layout_imagebuttonlayout, the first match in the tree
     * is returned.
     */
    public View findViewByHeaderId(int id) {
        return mHeader.findViewById(id);
    }

    /**
     * Each case first calls defaultTitle to empty both containers, so calling this again replaces
     * views rather than stacking them; it then runs the builders for each side. For example,
     * TITLE_DOUBLE_IMAGEBUTTON adds an image button on both sides, while
     * TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON adds a left text plus the switch/plain button pair. A
     * null hStyle makes the switch throw NullPointerException.
     */
    public void init(HeaderStyle hStyle) {
        switch (hStyle) {

            case DEFAULT_TITLE:
                defaultTitle();
                break;
            case TITLE_LIFT_IMAGEBUTTON:
                defaultTitle();
                titleLeftImageButton();
                break;
            case TITLE_RIGHT_BUTTON:
                defaultTitle();
                titleRightButton();
                break;
            case TITLE_RIGHT_IMAGEBUTTON:
                defaultTitle();
                titleRightImageButton();
                break;
            case TITLE_DOUBLE_BUTTON:
                defaultTitle();
                titleLeftImageButton();
                titleRightButton();
                break;
            case TITLE_DOUBLE_IMAGEBUTTON:
                defaultTitle();
                titleLeftImageButton();
                titleRightImageButton();
                break;
            // Left image button plus the three-button right group built by titleFor2RightButton.
            case TITLE_THIRD_RIGHTIMAGEBUTTON_DOUBLE:
                defaultTitle();
                titleLeftImageButton();
                titleFor2RightButton();
                break;
            case TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON:
                defaultTitle();
                titleLeftText();
                titleSwitchRightButton();
                break;
            case TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON_DOUBLE:
                defaultTitle();
                titleLeftText();
                titleFor2RightButton();
                break;

            default:
                break;
        }
    }

    /**
     * Selects which left and right sub-layouts init(HeaderStyle) inflates; the setter used
     * afterwards must match, e.g. setTitleAndRightImageButton needs a style that runs
     * titleRightImageButton.
     */
    public static enum HeaderStyle {
        DEFAULT_TITLE,
        TITLE_LIFT_IMAGEBUTTON,
        TITLE_RIGHT_BUTTON,
        TITLE_RIGHT_IMAGEBUTTON,
        TITLE_DOUBLE_BUTTON,
        TITLE_DOUBLE_IMAGEBUTTON,
        TITLE_THIRD_RIGHTIMAGEBUTTON_DOUBLE,
        TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON,
        TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON_DOUBLE
    }

    /**
     * Removes only the views inside the containers; the button fields keep pointing at the
     * detached views until a builder reassigns them.
     */
    private void defaultTitle() {
        mLayoutLeftContainer.removeAllViews();
        mLayoutRightContainer.removeAllViews();
    }

    /**
     * Inflates common_header_text into the left container and keeps its wrapper and text view;
     * setTitleLeftText writes into that text view, and no click handler is attached here.
     */
    private void titleLeftText() {
        View mleftTextView = mInflater.inflate(R.layout.common_header_text, null);

        mLayoutLeftContainer.addView(mleftTextView);
        mLayoutLeftImageButtonLayout = (LinearLayout) mleftTextView.findViewById(R.id.header_layout_imagebuttonlayout);
        mLeftText = (TextView) mleftTextView.findViewById(R.id.header_ib_text);
    }

    /**
     * The listener is attached to the wrapper layout rather than to the ImageButton and forwards
     * to the right image-button slot.
     */
    private void titleRightImageButton() {
        View mRightImageButtonView = mInflater.inflate(R.layout.common_header_imagebutton, null);
        mLayoutRightContainer.addView(mRightImageButtonView);
        mLayoutRightImageButtonLayout = (LinearLayout) mRightImageButtonView.findViewById(R.id.header_layout_imagebuttonlayout);
        mRightImageButton = (ImageButton) mRightImageButtonView.findViewById(R.id.header_ib_imagebutton);
        mLayoutRightImageButtonLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mRightImageButtonClickListener != null) {
                    mRightImageButtonClickListener.onClick();
                }
            }
        });
    }

    /**
     * Reuses common_header_imagebutton, the same sub-layout as the right image button, which is
     * why both wrappers share one id.
     */
    private void titleLeftImageButton() {
        View mleftImageButtonView = mInflater.inflate(R.layout.common_header_imagebutton, null);
        mLayoutLeftContainer.addView(mleftImageButtonView);
        mLayoutLeftImageButtonLayout = (LinearLayout) mleftImageButtonView.findViewById(R.id.header_layout_imagebuttonlayout);
        mLeftImageButton = (ImageButton) mleftImageButtonView.findViewById(R.id.header_ib_imagebutton);

        mLayoutLeftImageButtonLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mLeftImageButtonClickListener != null) {
                    mLeftImageButtonClickListener.onClick();
                }
            }
        });
    }

    /**
     * Inflates common_header_button, whose button carries the id header_ib_imagebutton and is cast
     * to Button; like the image-button builders, it routes wrapper clicks to the right
     * image-button listener.
     */
    private void titleRightButton() {
        View mRightImageButtonView = mInflater.inflate(R.layout.common_header_button, null);
        mLayoutRightContainer.addView(mRightImageButtonView);
        mLayoutRightImageButtonLayout = (LinearLayout) mRightImageButtonView.findViewById(R.id.header_layout_imagebuttonlayout);
        mRightButton = (Button) mRightImageButtonView.findViewById(R.id.header_ib_imagebutton);
        mLayoutRightImageButtonLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mRightImageButtonClickListener != null) {
                    mRightImageButtonClickListener.onClick();
                }
            }
        });

    }

    /**
     * Builds a pair: a switch button routed to mSwitchRightButtonClickListener and a plain button
     * routed to mRightImageButtonClickListener, with the listeners placed directly on the buttons.
     */
    private void titleSwitchRightButton() {
        View mSwitchRightButtonView = mInflater.inflate(R.layout.common_header_switch_button, null);
        mLayoutRightContainer.addView(mSwitchRightButtonView);
        mSwitchButton = (Button) mSwitchRightButtonView.findViewById(R.id.header_ib_switch_button);
        mSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwitchRightButtonClickListener != null) {
                    mSwitchRightButtonClickListener.onClick();
                }
            }
        });

        mRightButton = (Button) mSwitchRightButtonView.findViewById(R.id.header_ib_button);
        mRightButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mRightImageButtonClickListener != null) {
                    mRightImageButtonClickListener.onClick();
                }
            }
        });

    }

    /**
     * Builds three right buttons from common_header_double_button: the switch, mRightButton and
     * mRightButtonAnother, each with its own listener slot except mRightButton, which shares the
     * right image-button slot.
     */
    private void titleFor2RightButton() {
        View mRightImageButtonView = mInflater.inflate(R.layout.common_header_double_button, null);
        mLayoutRightContainer.addView(mRightImageButtonView);
        mLayoutRightImageButtonLayout = (LinearLayout) mRightImageButtonView.findViewById(R.id.header_layout_imagebuttonlayout);
        mSwitchButton = (Button) mRightImageButtonView.findViewById(R.id.header_ib_switch_button);
        mRightButton = (Button) mRightImageButtonView.findViewById(R.id.header_ib_imagebutton);
        mRightButtonAnother = (Button) mRightImageButtonView.findViewById(R.id.header_ib_imagebutton2);

        mSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwitchRightButtonClickListener != null) {
                    mSwitchRightButtonClickListener.onClick();
                }
            }
        });

        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRightImageButtonClickListener != null) {
                    mRightImageButtonClickListener.onClick();
                }
            }
        });
        mRightButtonAnother.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRightButtonAnotherClickListener != null) {
                    mRightButtonAnotherClickListener.onClick();
                }
            }
        });

    }

    /**
     * Null unless a style that runs titleRightImageButton has been applied since construction.
     */
    public ImageButton getRightImageButton() {
        if (mRightImageButton != null) {
            return mRightImageButton;
        } else {
            return null;
        }
    }

    /**
     * Null until a style builds a single right button, the switch pair or the double group.
     */
    public Button getRightButton() {
        if (mRightButton != null) {
            return mRightButton;
        } else {
            return null;
        }
    }

    /**
     * A null title hides the centre title; a non-null one sets the text but does not change
     * visibility.
     */
    public void setDefaultTitle(CharSequence title) {
        if (title != null) {
            mHtvSubTitle.setText(title);
        } else {
            mHtvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the plain right button wrap-content width, a height from BaseUtils.dip2px(context, 40)
     * and zero weight. It sets the background only when backid is not 0, then sets the text and
     * the listener. The right container is re-shown even when mRightButton is null.
     */
    public void setTitleAndRightButton(CharSequence title, int backid, String text,
                                       onRightImageButtonClickListener onRightImageButtonClickListener) {
        setDefaultTitle(title);
        mLayoutRightContainer.setVisibility(View.VISIBLE);
        if (mRightButton != null) {
            mRightButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0));
            if (backid != 0) {
                mRightButton.setBackgroundResource(backid);
            }
            mRightButton.setText(text);

            setOnRightImageButtonClickListener(onRightImageButtonClickListener);
        }
    }

    /**
     * Unlike setTitleAndRightButton, the plain button is only touched when backid > 0, so a backid
     * of 0 leaves its text and listener unset. The switch button, when present, always gets a
     * transparent background.
     */
    public void setTitleAndSwitchRightButton(CharSequence title, String switchText,
                                             onSwitchRightButtonClickListener onSwitchRightButtonClickListener, int backid, String text,
                                             onRightImageButtonClickListener onRightImageButtonClickListener) {
        setDefaultTitle(title);
        mLayoutRightContainer.setVisibility(View.VISIBLE);

        if (mSwitchButton != null) {
            mSwitchButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0));
            mSwitchButton.setText(switchText);
            mSwitchButton.setBackgroundResource(R.color.transparent);
            setSwitchRightButtonClickListener(onSwitchRightButtonClickListener);
        }
        if (mRightButton != null && backid > 0) {
            mRightButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0));

            mRightButton.setBackgroundResource(backid);
            mRightButton.setText(text);
            setOnRightImageButtonClickListener(onRightImageButtonClickListener);
        }
    }

    /**
     * Configures each of the three buttons independently, so e.g. backid 0 with right2id > 0
     * styles only the switch and the second button.
     */
    public void setTitleAnd2RightButton(CharSequence title, String switchText,
                                        onSwitchRightButtonClickListener switchListener, int backid, String text,
                                        onRightImageButtonClickListener otherListener, int right2id, String text2,
                                        onRightButtonAnotherClickListener rightImageButtonClickListener2) {
        setDefaultTitle(title);
        mLayoutRightContainer.setVisibility(View.VISIBLE);

        if (mSwitchButton != null) {
            mSwitchButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0));
            mSwitchButton.setBackgroundResource(R.color.transparent);
            mSwitchButton.setText(switchText);
            setSwitchRightButtonClickListener(switchListener);
        }
        if (mRightButton != null && backid > 0) {
            mRightButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0));
            mRightButton.setBackgroundResource(backid);
            mRightButton.setText(text);
            setOnRightImageButtonClickListener(otherListener);
        }
        if (mRightButtonAnother != null && right2id > 0) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0);
            // setMargins takes pixels, so these gaps are not scaled by density the way the dip2px
            // height is.
            params.setMargins(20, 0, 30, 0);
            mRightButtonAnother.setLayoutParams(params);

            mRightButtonAnother.setBackgroundResource(right2id);
            mRightButtonAnother.setText(text2);
            setOnRightButtonAnotherClickListener(rightImageButtonClickListener2);
        }
    }

    /**
     * 右侧双按钮样式,可设置右侧按钮的文字颜色
     */
    public void setTitleAnd2RightButton(CharSequence title, String switchText, onSwitchRightButtonClickListener switchListener, int backid, String text, int textcolor, onRightImageButtonClickListener otherListener, int right2id, String text2, onRightButtonAnotherClickListener rightImageButtonClickListener2) {
        // Overload with textcolor, a colour resource id resolved through getResources().getColor.
        // It uses a height of 35 for the first button, zero margins and small pixel paddings, so
        // the two right buttons sit closer together than in the other overload.
        setDefaultTitle(title);
        mLayoutRightContainer.setVisibility(View.VISIBLE);

        if (mSwitchButton != null) {
            mSwitchButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0));
            mSwitchButton.setBackgroundResource(R.color.transparent);
            mSwitchButton.setText(switchText);
            setSwitchRightButtonClickListener(switchListener);
        }
        if (mRightButton != null && backid > 0) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 35), 0);
            params.setMargins(0, 0, 0, 0);
            mRightButton.setLayoutParams(params);
            mRightButton.setBackgroundResource(backid);
            mRightButton.setPadding(5, 0, 5, 5);
            // textcolor must be a colour resource id; a raw ARGB value would make getColor throw
            // Resources.NotFoundException.
            mRightButton.setTextColor(getResources().getColor(textcolor));
            mRightButton.setText(text);
            setOnRightImageButtonClickListener(otherListener);
        }
        if (mRightButtonAnother != null && right2id > 0) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    BaseUtils.dip2px(context, 40), 0);
            params.setMargins(0, 0, 0, 0);
            mRightButtonAnother.setLayoutParams(params);
            mRightButtonAnother.setPadding(0, 0, 0, 5);
            mRightButtonAnother.setBackgroundResource(right2id);
            mRightButtonAnother.setText(text2);
            setOnRightButtonAnotherClickListener(rightImageButtonClickListener2);
        }
    }

    /**
     * Requires a style that ran titleRightImageButton and rightid > 0; otherwise only the title
     * and container visibility change and the listener is not stored.
     */
    public void setTitleAndRightImageButton(CharSequence title, int rightid,
                                            onRightImageButtonClickListener onRightImageButtonClickListener) {
        setDefaultTitle(title);
        mLayoutRightContainer.setVisibility(View.VISIBLE);
        if (mRightImageButton != null && rightid > 0) {
            mRightImageButton.setImageResource(rightid);
            setOnRightImageButtonClickListener(onRightImageButtonClickListener);
        }
    }

    /**
     * Leaves the left container's visibility alone, unlike the right-side setters.
     */
    public void setTitleAndLeftImageButton(CharSequence title, int id, onLeftImageButtonClickListener listener) {
        setDefaultTitle(title);
        if (mLeftImageButton != null && id > 0) {
            mLeftImageButton.setImageResource(id);
            setOnLeftImageButtonClickListener(listener);
        }
    }

    /**
     * Mutates the ImageButton's existing LayoutParams; values are pixels or the
     * ViewGroup.LayoutParams constants, and height comes first in the argument order.
     */
    public void setRightImageButtonSize(int height, int width) {
        if (mRightImageButton != null) {
            ViewGroup.LayoutParams imagebuttonParams = mRightImageButton.getLayoutParams();
            imagebuttonParams.height = height;
            imagebuttonParams.width = width;
            mRightImageButton.setLayoutParams(imagebuttonParams);
        }
    }

    /**
     * Same as setRightImageButtonSize for the left button; it does nothing before a left
     * image-button style has run.
     */
    public void setLeftImageButtonSize(int height, int width) {
        if (mLeftImageButton != null) {
            ViewGroup.LayoutParams imagebuttonParams = mLeftImageButton.getLayoutParams();
            imagebuttonParams.height = height;
            imagebuttonParams.width = width;
            mLeftImageButton.setLayoutParams(imagebuttonParams);
        }
    }

    /**
     * Passes the value straight to setVisibility on the whole right container, so it expects
     * View.VISIBLE, INVISIBLE or GONE and affects every right control, not just the image button.
     */
    public void setRightImageButtonGoneOrVisable(int gone) {
        mLayoutRightContainer.setVisibility(gone);
    }

    /**
     * Puts the same text in the centre title and the left text view; with null, the title is
     * hidden and the left text receives null.
     */
    public void setTitleLeftText(CharSequence title) {
        setDefaultTitle(title);
        if (mLeftText != null) {
            mLeftText.setText(title);
        }
    }

    /**
     * These setters only store the listener; the handlers installed by the builders read the
     * fields on each click.
     */
    public void setOnLeftImageButtonClickListener(onLeftImageButtonClickListener listener) {
        this.mLeftImageButtonClickListener = listener;
    }

    public void setOnRightImageButtonClickListener(onRightImageButtonClickListener listener) {
        this.mRightImageButtonClickListener = listener;
    }

    public void setOnRightButtonAnotherClickListener(onRightButtonAnotherClickListener listener) {
        this.mRightButtonAnotherClickListener = listener;
    }

    public void setSwitchRightButtonClickListener(onSwitchRightButtonClickListener listener) {
        this.mSwitchRightButtonClickListener = listener;
    }

    /**
     * No-argument callbacks; the clicked View is not passed on.
     */
    public static interface onLeftImageButtonClickListener {
        void onClick();
    }

    public static interface onSwitchRightButtonClickListener {
        void onClick();
    }

    public static interface onRightImageButtonClickListener {
        void onClick();
    }

    public static interface onRightButtonAnotherClickListener {
        void onClick();
    }

    /**
     * Null until TITLE_THIRD_RIGHTIMAGEBUTTON_DOUBLE or
     * TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON_DOUBLE builds the double group.
     */
    public Button getButton2() {
        return mRightButtonAnother != null ? mRightButtonAnother : null;
    }

    /**
     * Set by both the switch pair and the double group.
     */
    public Button getSwitchButton() {
        return mSwitchButton != null ? mSwitchButton : null;
    }

}
