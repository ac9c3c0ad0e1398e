/*
 * Reports, for one factory id, whether its order configuration is editable.
 */
package draberen.dtos.order;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderConfigDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderConfigEditableResponseDTO {
    private String factoryId;
    private boolean editable;
  }
}
