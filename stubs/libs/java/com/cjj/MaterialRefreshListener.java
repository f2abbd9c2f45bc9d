// Stand-in for MaterialRefreshLayout (com.cjj.materialrefeshlayout:library), which no registry here serves: only the members this app calls.
package com.cjj;

/** Told when the user pulls MaterialRefreshLayout down at the top or up at the bottom. */
public interface MaterialRefreshListener {

    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
