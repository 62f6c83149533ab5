package com.baidu.navisdk.ui.routeguide.subview;

/** Stand-in for the navigation SDK's listener of the route guide's views. */
public interface b {
}
