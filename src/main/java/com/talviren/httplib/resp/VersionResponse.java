/*
 * Carries one VersionDto, which can be given at construction or set later, on top of the
 * BaseResponse state.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.VersionDto;

public class VersionResponse extends BaseResponse {

    private VersionDto versionInfo;

    public VersionResponse(VersionDto versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * The no-argument constructor leaves versionInfo null until setVersionInfo is called.
     */
    public VersionResponse() {
    }

    public VersionDto getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionDto versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Appends super.toString(), so the BaseResponse part is printed after this class's own field.
     */
    @Override
    public String toString() {
        return "VersionResponse{" +
                "versionInfo=" + versionInfo +
                "} " + super.toString();
    }
}
