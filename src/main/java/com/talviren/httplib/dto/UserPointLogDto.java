/*
 * Empty BaseDto subclass; it holds only what BaseDto defines.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

public class UserPointLogDto extends BaseDto {
}
