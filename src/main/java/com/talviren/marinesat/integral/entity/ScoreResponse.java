/*
 * Carries the point records alongside BaseResponse's common fields. ScoreAdapter reads each
 * Score's name, score and createTime to fill a row. scoreList is null until it is set.
 */
package com.talviren.marinesat.integral.entity;

import com.talviren.httplib.base.BaseResponse;

import java.util.List;

/**
 * Answer of /app/conversion/score: the user's point records.
 */
public class ScoreResponse extends BaseResponse {
  private List<Score> scoreList;

  public List<Score> getScoreList() {
    return scoreList;
  }

  public void setScoreList(List<Score> scoreList) {
    this.scoreList = scoreList;
  }

  /**
   * One point record: what it was for, the points gained (positive) or spent (negative), and
   * when.
   */
  public static class Score {
    private String name;
    private int score;
    /**
     * Shown as given, with no parsing or formatting.
     */
    private String createTime;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getScore() {
      return score;
    }

    public void setScore(int score) {
      this.score = score;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }
  }
}
