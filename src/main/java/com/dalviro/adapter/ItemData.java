package com.dalviro.adapter;

import java.util.ArrayList;

/**
 * The items of a list: any mix of objects, each drawn by the holder its class is bound to in
 * DelegateAdapter.
 */
public class ItemData extends ArrayList<Object> {
}
