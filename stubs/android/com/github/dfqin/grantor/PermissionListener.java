/* Stand-in for the grantor permission library (com.github.dfqin.grantor): the answer to a request. */
package com.github.dfqin.grantor;

public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
