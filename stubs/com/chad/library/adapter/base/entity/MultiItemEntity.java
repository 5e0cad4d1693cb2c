// A stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item of a list with several item types.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
