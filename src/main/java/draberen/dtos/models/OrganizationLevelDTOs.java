/*
 * Wraps a single subject key in an object of its own.
 */
package draberen.dtos.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrganizationLevelDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class SubjectKey {
    private String subjectKey;
  }
}
