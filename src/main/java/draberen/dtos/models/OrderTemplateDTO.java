/*
 * Pairs a subject key with the field names of its order template.
 */
package draberen.dtos.models;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderTemplateDTO {
  private String subjectKey;
  private List<String> fields;
}
