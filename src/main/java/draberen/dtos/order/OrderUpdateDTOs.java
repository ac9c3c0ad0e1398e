/*
 * Carries an order item id together with its progress value, as returned from a progress update.
 */
package draberen.dtos.order;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderUpdateDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderProgressUpdateResponseDTO {
    private String orderItemId;
    private Integer progress;
  }
}
