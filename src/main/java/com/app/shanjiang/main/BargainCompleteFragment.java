package com.app.shanjiang.main;

import com.app.shanjiang.main.frame.ContentFragment;

/**
 *砍价已完成
 */
public class BargainCompleteFragment extends ContentFragment {
}
