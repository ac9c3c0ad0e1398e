/*
 * A request body that carries the list of subject keys to look up running factories for.
 */
package draberen.dtos.query_request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class RunningFactoriesRequestDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class RunningFactoriesRequest {
    private List<String> subjectKeys;
  }
}
