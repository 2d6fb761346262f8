CREATE TABLE IF NOT EXISTS comp (
  id varchar(32) NOT NULL PRIMARY KEY,
  domain varchar(64) NOT NULL UNIQUE,
  used int NOT NULL DEFAULT 1
)
