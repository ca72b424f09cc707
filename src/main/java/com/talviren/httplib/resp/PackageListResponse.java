/*
 * Can carry a list of PackageDto and, separately, one PackageDto; the two are set independently
 * and nothing links the single entry to the list.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.PackageDto;

import java.util.List;

public class PackageListResponse extends BaseResponse {
    /**
     * Either field may stay null while the other is filled, so readers should check each one on
     * its own.
     */
    private List<PackageDto> packageList;
    private PackageDto packageInfo;

    public List<PackageDto> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageDto> packageList) {
        this.packageList = packageList;
    }

    public PackageDto getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageDto packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Both values go through string concatenation, so a null field prints as null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "PackageListResponse{" +
                "packageList="  + packageList +
                "packageInfo="  + packageInfo +
                '}';
    }
}
