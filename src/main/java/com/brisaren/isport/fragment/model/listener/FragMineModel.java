/*
 * Model contract with one request, implemented by FragmentMineModelImp to query a plan state by
 * id.
 */
package com.brisaren.isport.fragment.model.listener;

public interface FragMineModel {
	void getPlanOrNot(String id);
}
