/*
 * A generic wrapper that carries any payload in a single result field.
 */
package draberen.dtos.query_response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryResponseDTO<T> {
  private T result;
}
