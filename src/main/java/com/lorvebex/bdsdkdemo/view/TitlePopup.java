package com.lorvebex.bdsdkdemo.view;

import android.widget.PopupWindow;

/**
 * 标题栏弹出菜单(仅作为WaitActivity的字段类型使用)
 */
public class TitlePopup extends PopupWindow {
}
