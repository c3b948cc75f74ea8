// Stand-in for MPermission's PermissionProxy (com.zhy.m.permission): the per-class dispatcher that
// the tree's Xxx$$PermissionProxy classes implement.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
