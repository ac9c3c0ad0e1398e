/*
 * Pairs one subject key with the list of factory ids reported for it.
 */
package draberen.dtos.query_response;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class RunningFactoriesResponseDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class RunningFactoriesResponse {
    private String subjectKey;
    private List<String> factoryIds;
  }
}
