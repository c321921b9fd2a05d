-- Stand-in for the host's geometry metadata: the spatial columns upgrade actions declared (MariaDB has no such catalogue).
CREATE TABLE geometry_metadata (
  table_name VARCHAR(64) NOT NULL,
  column_name VARCHAR(64) NOT NULL,
  PRIMARY KEY (table_name, column_name)
) ENGINE=InnoDB;
