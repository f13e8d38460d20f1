/*
 * Declares an empty public class in the adapter package, with no members.
 */
package com.brisaren.isport.adapter;

public class RankingListFragmetAdapter {
}
