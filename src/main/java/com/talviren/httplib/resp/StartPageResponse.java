/*
 * Holds one StartPageDto next to the BaseResponse state, with plain accessors.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.StartPageDto;

public class StartPageResponse extends BaseResponse {
    /**
     * Stays null until set; toString prints it through string concatenation, so null appears as
     * text.
     */
    private StartPageDto startInfo;

    public StartPageDto getStartInfo() {
        return startInfo;
    }

    public void setStartInfo(StartPageDto startInfo) {
        this.startInfo = startInfo;
    }

    @Override
    public String toString() {
        return "StartPageResponse{" +
                "startInfo=" + startInfo +
                '}';
    }
}
